package com.mj.invoke;

import android.util.Log;

import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.reflect.DiagnosticUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Proxy callback handler for the owner. On success it reports only; it never posts a view.
 */
final class AdTouchHandler
  implements InvocationHandler
{
  private AdTouchInvoke owner;

  private AdTouchHandler(AdTouchInvoke paramAdTouchInvoke)
  {
    this.owner = paramAdTouchInvoke;
  }

  AdTouchHandler(AdTouchInvoke paramAdTouchInvoke, byte paramByte)
  {
    this(paramAdTouchInvoke);
  }

  @Override
  public final Object invoke(Object paramObject, Method paramMethod, Object[] paramArrayOfObject)
  {
    // Loop index for the close calls, declared before the branches; only the failure branch uses
    // it.
    int i = 0;
    if (this.owner.enabled)
    {
      this.owner.setEnabled(false);
      if (paramArrayOfObject != null)
      {
        try
        {
          Map localMap = this.owner.callback.getMethodNames();
          if (paramMethod.getName().equals(localMap.get("adtouch.receiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AdTouch success");
            MjLayout localMjLayout3 = (MjLayout)AdTouchInvoke.layoutRef.get();
            if (localMjLayout3 != null)
              localMjLayout3.reportImpression("1", "", this.owner.ration.width);
          }
          else if (paramMethod.getName().equals(localMap.get("adtouch.failedReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AdTouch fail");
            MjLayout localMjLayout1 = (MjLayout)AdTouchInvoke.layoutRef.get();
            if (localMjLayout1 != null)
            {
              // If the closeAdView list is absent this throws NullPointerException. The catch logs
              // it, and the failure impression is still reported.
              try
              {
                CampaignList localCampaignList = (CampaignList)this.owner.callback.getCampaignLists().get("adtouch.AdManager.closeAdView");
                List localList = localCampaignList.getCampaigns();
                while (i < localList.size())
                {
                  // Every close campaign runs in list order with a null argument, before the failure
                  // is reported.
                  AdTouchInvoke.reflectionHelper.invokeMethod(this.owner.classLoader, (Campaign)localList.get(i), this.owner.params, null);
                  i++;
                }
              }
              finally
              {
                localMjLayout1.reportImpression("0", "AdTouch failedReceive", this.owner.ration.width);
              }
              return null;
            }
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
