/*
 * It leaves the owner's enabled flag untouched, so every call made while enabled with non-null
 * args is processed. A connect failure reports "0" with the first argument's text, and an ad-show
 * event reports "1". An ad-ready event fetches the ad view by reflection from the owner's ad
 * service and hands it to showAdNow.
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.CampaignList;
import com.mj.reflect.DiagnosticUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Proxy callback handler. It matches the called method's name against names from
 * callback.getMethodNames() and reports the matching event to the layout.
 */
final class BaiduHandler
  implements InvocationHandler
{
  private AdBaiduInvoke owner;

  private BaiduHandler(AdBaiduInvoke owner)
  {
    this.owner = owner;
  }

  BaiduHandler(AdBaiduInvoke owner, byte unused)
  {
    this(owner);
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args)
  {
    if ((this.owner.enabled) && (args != null))
    {
      // This lookup sits outside the try, so an exception from getMethodNames leaves invoke
      // instead of being logged.
      Map names = this.owner.callback.getMethodNames();
      try
      {
        if (method.getName().equals(names.get("common.onConnectFailed")))
        {
          Object reason = args[0];
          if (MjTargeting.getRunMode() == RunMode.TEST)
            Log.d(Constants.sdkTag, "Baidu failure");
          MjLayout layout = AdBaiduInvoke.layoutRef.get();
          if (layout != null)
          {
            // A null first argument throws NullPointerException on toString, which is logged and
            // leaves the failure unreported.
            String message = "Baidu FailReason:" + reason.toString();
            layout.reportImpression("0", message, this.owner.ration.width);
          }
        }
        else if (method.getName().equals(names.get("common.onAdShow")))
        {
          if (MjTargeting.getRunMode() == RunMode.TEST)
            Log.d(Constants.sdkTag, "Baidu success");
          MjLayout layout = AdBaiduInvoke.layoutRef.get();
          if (layout != null)
          {
            layout.reportImpression("1", "baidu impression", this.owner.ration.width);
          }
        }
        else if (method.getName().equals(names.get("common.onAdReady")))
        {
          CampaignList campaigns = this.owner.callback.getCampaignLists().get("common.AdService.getAdView");
          // Only the first element is checked for null; an empty campaign list makes get(0) throw,
          // which is logged before any show.
          if ((campaigns != null) && (campaigns.getCampaigns().get(0) != null))
            this.owner.adView = ((ViewGroup)AdBaiduInvoke.reflectionHelper.invokeMethodForResult(this.owner.classLoader, campaigns.getCampaigns().get(0), this.owner.params, this.owner.adService));
          // If no getAdView campaign is configured, the owner's existing adView is shown
          // unchanged.
          MjLayout layout = AdBaiduInvoke.layoutRef.get();
          ViewGroup view = this.owner.adView;
          // Here the layout is passed to showAdNow without a null check.
          this.owner.showAdNow(layout, view);
        }
      }
      catch (Exception e)
      {
        Log.w(Constants.sdkTag, method.getName() + "exception:" + DiagnosticUtil.getStackTrace(e));
      }
    }
    return null;
  }
}
