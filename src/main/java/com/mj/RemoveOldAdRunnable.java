/*
 * Posts removeOldAdViewsExcept using AdRequest2's static layout reference, which is the layout
 * from the most recently constructed request.
 */
package com.mj;

import android.view.ViewGroup;

public final class RemoveOldAdRunnable
  implements Runnable
{
  private AdRequest2 adRequest;
  private ViewGroup group;

  public RemoveOldAdRunnable(AdRequest2 adRequest, ViewGroup adView)
  {
    this.adRequest = adRequest; 
    this.group = adView;
  }

  public final void run()
  {
    this.adRequest.removeOldAdViewsExcept((MjLayout)this.adRequest.layoutRef.get(), this.group);
  }
}
