/*
 * Calls handleAd if the layout has not been collected; the weak reference keeps a queued task from
 * holding the layout alive.
 */
package com.mj;

import java.lang.ref.WeakReference;

final class LayoutRefreshRunnable implements Runnable
{
  private WeakReference layoutRef;

  public LayoutRefreshRunnable(MjLayout adLayout)
  {
    this.layoutRef = new WeakReference(adLayout);
  }

  public final void run()
  {
    MjLayout layout = (MjLayout)this.layoutRef.get();
    if (layout != null)
      layout.handleAd();
  }
}
