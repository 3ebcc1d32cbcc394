/*
 * Maps proxied listener calls onto actions on the layout from the owner's static reference. After
 * the owner's enabled flag is cleared, the called name is compared against the callback's
 * method-name map. View-switched and loaded events both go through reportImpression, which shows
 * the ad and reports "1", and a load failure reports "0". Click and switched-failed names lead to
 * no action.
 */
package com.mj.invoke;

import android.util.Log;

import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.reflect.DiagnosticUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

final class AirADHandler
  implements InvocationHandler
{
  private AirADInvoke owner;

  private AirADHandler(AirADInvoke owner)
  {
    this.owner = owner;
  }

  AirADHandler(AirADInvoke owner, byte unused)
  {
    this(owner);
  }

  /**
   * Shared by the switched and loaded events. Parameter 54 must be present as a Boolean: a missing
   * entry throws NullPointerException on unboxing, invoke's catch logs it, and neither the show
   * nor the report happens.
   */
  private void reportImpression()
  {
    if (MjTargeting.getRunMode() == RunMode.TEST)
      Log.d(Constants.sdkTag, "onAdViewSwitchedAd");
    MjLayout layout = AirADInvoke.layoutRef.get();
    if (layout != null)
    {
      // parameter 54 selects how the ad view is shown
      if (((Boolean)this.owner.params.get(Integer.valueOf(54))).booleanValue())
        this.owner.showAdView(layout);
      else
        this.owner.showAdNow(layout, this.owner.adView);
      // Reached only if the chosen show call returns normally, so an exception from either show
      // path skips the report.
      layout.reportImpression("1", "impression", this.owner.ration.width);
    }
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args)
  {
    if (this.owner.enabled)
    {
      // Cleared before anything else, so only the first call while enabled is acted on, whatever
      // its name or arguments.
      this.owner.setEnabled(false);
      if (args != null)
      {
        try
        {
          Map names = this.owner.callback.getMethodNames();
          if (method.getName().equals(names.get("common.onAdViewSwitchedAd")))
          {
            reportImpression();
          }
          else if (method.getName().equals(names.get("common.onAdLoadFailed")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "onConnectFailed");
            MjLayout layout = AirADInvoke.layoutRef.get();
            if (layout != null)
              layout.reportImpression("0", "AirADInvoke onAdLoadFailed", this.owner.ration.width);
          }
          else if (method.getName().equals(names.get("common.onAdLoaded")))
          {
            reportImpression();
          }
          else if (!method.getName().equals(names.get("common.onAdClick")))
          {
            method.getName().equals(names.get("common.onAdViewSwitchedAdFailed"));
          }
        }
        catch (Exception e)
        {
          // Any failure in matching, showing or reporting is logged here, and the proxy call
          // returns null.
          Log.w(Constants.sdkTag, method.getName() + "exception:" + DiagnosticUtil.getStackTrace(e));
        }
      }
    }
    return null;
  }
}
