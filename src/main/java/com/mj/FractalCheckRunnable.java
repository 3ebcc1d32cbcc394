/*
 * Reports a result for width 30 by counting children, where more than one child in the banner view
 * counts as an ad. FractalInvoke.adView is read when DexManager has a loaded dex for the current
 * width, FractalAdapter.bannerView otherwise. Any Throwable is logged and nothing is reported.
 */
package com.mj;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.adapters.FractalAdapter;
import com.mj.constants.Constants;
import com.mj.invoke.FractalInvoke;
import com.mj.settings.DexManager;

final class FractalCheckRunnable implements Runnable
{
  private MjLayout layout;

  FractalCheckRunnable(MjLayout layout)
  {
    this.layout = layout;
  }

  public final void run()
  {
    try {
      boolean f;
      if (!DexManager.getInstance().getLoadedDexes().containsKey(this.layout.currentRation.width))
      {
        f = FractalAdapter.bannerView.getChildCount() > 1;
      }
      else
      {
        f = FractalInvoke.adView.getChildCount() > 1;
      }
      if (f)
        this.layout.reportImpression("1", "fractal get ad", 30);
      else
        this.layout.reportImpression("0", "fractal cannot get ad", 30);
    } catch (Throwable t) {
      Log.d(Constants.sdkTag, "==error==");
    }
  }
}
