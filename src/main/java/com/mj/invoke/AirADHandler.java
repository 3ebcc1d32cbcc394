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

/**
 * Proxy callback handler for the owner. Loaded and switched events share one reporting path.
 */
final class AirADHandler
  implements InvocationHandler
{
  private AirADInvoke owner;

  private AirADHandler(AirADInvoke paramAirADInvoke)
  {
    this.owner = paramAirADInvoke;
  }

  AirADHandler(AirADInvoke paramAirADInvoke, byte paramByte)
  {
    this(paramAirADInvoke);
  }

  /**
   * Each call shows the view one way or the other and reports one success.
   */
  private void reportImpression()
  {
    if (MjTargeting.getRunMode() == RunMode.TEST)
      Log.d(Constants.sdkTag, "onAdViewSwitchedAd");
    MjLayout localMjLayout = (MjLayout)AirADInvoke.layoutRef.get();
    // Unboxing parameter 54 throws NullPointerException if it is absent. invoke's catch logs it,
    // and no impression is reported.
    if (localMjLayout != null)
    {
      // parameter 54 selects how the ad view is shown
      if (((Boolean)this.owner.params.get(Integer.valueOf(54))).booleanValue())
        this.owner.showAdView(localMjLayout);
      else
        this.owner.showAdNow(localMjLayout, this.owner.adView);
      // Reported after either show path has run.
      localMjLayout.reportImpression("1", "impression", this.owner.ration.width);
    }
  }

  @Override
  public final Object invoke(Object paramObject, Method paramMethod, Object[] paramArrayOfObject)
  {
    if (this.owner.enabled)
    {
      // Called with false before the argument check, so it also happens for calls without
      // arguments.
      this.owner.setEnabled(false);
      if (paramArrayOfObject != null)
      {
        try
        {
          Map localMap = this.owner.callback.getMethodNames();
          if (paramMethod.getName().equals(localMap.get("common.onAdViewSwitchedAd")))
          {
            reportImpression();
          }
          else if (paramMethod.getName().equals(localMap.get("common.onAdLoadFailed")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "onConnectFailed");
            if ((MjLayout)AirADInvoke.layoutRef.get() == null) {}
          }
          else if (paramMethod.getName().equals(localMap.get("common.onAdLoaded")))
          {
            reportImpression();
          }
          else if (!paramMethod.getName().equals(localMap.get("common.onAdClick")))
          {
            paramMethod.getName().equals(localMap.get("common.onAdViewSwitchedAdFailed"));
          }
        }
        catch (Exception localException)
        {
          String str = paramMethod.getName();
          Log.w(Constants.sdkTag, str + "exception:" + DiagnosticUtil.getStackTrace(localException));
        }
      }
    }
    return null;
  }
}
