package com.mj;

import java.lang.ref.WeakReference;

final class ScheduledRefreshRunnable
  implements Runnable
{
  private WeakReference layoutRef;

  /**
   * The constructor.
   * @param adLayout1
   * @param adLayout2
   * -- ad layout need to update.
   */
  public ScheduledRefreshRunnable(MjLayout adLayout1, MjLayout adLayout2)
  {
    this.layoutRef = new WeakReference(adLayout2);
  }

  public final void run(){
    MjLayout layout = (MjLayout)this.layoutRef.get();
    if (layout != null){
      layout.rotateAd();
    }
  }
}
