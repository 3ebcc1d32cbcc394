package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.Campaign;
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

  private BaiduHandler(AdBaiduInvoke paramAdBaiduInvoke)
  {
    this.owner = paramAdBaiduInvoke;
  }

  BaiduHandler(AdBaiduInvoke paramAdBaiduInvoke, byte paramByte)
  {
    this(paramAdBaiduInvoke);
  }

  @Override
  public final Object invoke(Object paramObject, Method paramMethod, Object[] paramArrayOfObject)
  {
    // Calls without arguments, and calls made after the owner is disabled, are ignored. This
    // handler never changes enabled itself.
    if ((this.owner.enabled) && (paramArrayOfObject != null))
    {
      Map localMap = this.owner.callback.getMethodNames();
      try
      {
        if (paramMethod.getName().equals(localMap.get("common.onConnectFailed")))
        {
          // The failure reason is the first argument. A null reason makes toString() throw, and
          // the catch below logs it.
          Object localObject = paramArrayOfObject[0];
          if (MjTargeting.getRunMode() == RunMode.TEST)
            Log.d(Constants.sdkTag, "Baidu failure");
          MjLayout localMjLayout4 = (MjLayout)AdBaiduInvoke.layoutRef.get();
          if (localMjLayout4 != null)
          {
            String str = "Baidu FailReason:" + localObject.toString();
            localMjLayout4.reportImpression("0", str, this.owner.ration.width);
          }
        }
        else if (paramMethod.getName().equals(localMap.get("common.onAdShow")))
        {
          if (MjTargeting.getRunMode() == RunMode.TEST)
            Log.d(Constants.sdkTag, "Baidu success");
          MjLayout localMjLayout3 = (MjLayout)AdBaiduInvoke.layoutRef.get();
          if (localMjLayout3 != null)
          {
            localMjLayout3.reportImpression("1", "baidu impression", this.owner.ration.width);
          }
        }
        else if (paramMethod.getName().equals(localMap.get("common.onAdReady")))
        {
          // The view is fetched from the ad service only when a getAdView campaign exists.
          // Otherwise the previous adView is passed on.
          CampaignList localCampaignList = (CampaignList)this.owner.callback.getCampaignLists().get("common.AdService.getAdView");
          if ((localCampaignList != null) && (localCampaignList.getCampaigns().get(0) != null))
            this.owner.adView = ((ViewGroup)AdBaiduInvoke.reflectionHelper.invokeMethodForResult(this.owner.classLoader, (Campaign)localCampaignList.getCampaigns().get(0), this.owner.params, this.owner.adService));
          MjLayout localMjLayout2 = (MjLayout)AdBaiduInvoke.layoutRef.get();
          ViewGroup localViewGroup = this.owner.adView;
          // Called even when the layout reference is cleared, so the layout argument may be null.
          this.owner.showAdNow(localMjLayout2, localViewGroup);
        }
      }
      catch (Exception localException)
      {
        String str = paramMethod.getName();
        Log.w(Constants.sdkTag, str + "exception:" + DiagnosticUtil.getStackTrace(localException));
      }
    }
    // Always null. A proxied method with a primitive return type would make the proxy throw
    // NullPointerException.
    return null;
  }
}
