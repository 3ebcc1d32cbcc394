package com.mj;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class LayoutShowRunnable
  implements Runnable
{
  /**
   * layoutRef is a reference to the Mj Sdk layout.
   */
  private WeakReference layoutRef;
  /**
   * group is the ad view to show.
   */
  private ViewGroup group;
  

  /**
   * count is the ad count this runnable shows.
   */
  private int count;

  public LayoutShowRunnable(MjLayout adLayout, ViewGroup group, int c)
  {
    this.layoutRef = new WeakReference(adLayout);
    this.group = group;
    this.count = c;
  }

  public final void run()
  {
    MjLayout layout = (MjLayout)this.layoutRef.get();
    if (layout != null){
      layout.showAdView(this.group, this.count);
    }
  }
}
