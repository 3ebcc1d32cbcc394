/*
 * Posts showAd for the given request and view, so it can run on the UI thread.
 */
package com.mj;

import android.view.ViewGroup;

public final class AddAdViewRunnable
  implements Runnable
{
  private AdRequest2 adRequest;
  private ViewGroup group;

  public AddAdViewRunnable(AdRequest2 adRequest, ViewGroup group)
  {
    this.adRequest = adRequest;
    this.group = group;
  }

  public final void run()
  {
    this.adRequest.showAd(this.group);
  }
}
