package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.reflect.DiagnosticUtil;
import com.mj.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Proxy callback handler for the owner. The listener-config call runs on both success and failure.
 */
final class AppMediaHandler
  implements InvocationHandler
{
  private AppMediaInvoke owner;

  private AppMediaHandler(AppMediaInvoke paramAppMediaInvoke)
  {
    this.owner = paramAppMediaInvoke;
  }

  AppMediaHandler(AppMediaInvoke paramAppMediaInvoke, byte paramByte)
  {
    this(paramAppMediaInvoke);
  }

  @Override
  public final Object invoke(Object paramObject, Method paramMethod, Object[] paramArrayOfObject)
  {
    if (this.owner.enabled)
    {
      this.owner.setEnabled(false);
      if (paramArrayOfObject != null)
      {
        try
        {
          Map localMap = this.owner.callback.getMethodNames();
          if (paramMethod.getName().equals(localMap.get("appmedia.onReceiveAdSuccess")))
          {
            Object localObject2 = paramArrayOfObject[0];
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AppMedia success");
            MjLayout localMjLayout2 = (MjLayout)AppMediaInvoke.layoutRef.get();
            ReflectionHelper localReflectionHelper2 = AppMediaInvoke.reflectionHelper;
            ClassLoader localClassLoader2 = this.owner.classLoader;
            CampaignList localCampaignList2 = this.owner.setListenerConfig;
            ViewGroup localViewGroup2 = AppMediaInvoke.adView;
            // Both listener configs need a first campaign. An empty list throws, the catch logs
            // it, and nothing is reported.
            String str2 = ((Campaign)this.owner.adViewListenerConfig.getCampaigns().get(0)).getName();
            // Runs the first setListenerConfig campaign on the shared ad view with a null value,
            // before the layout is touched.
            ReflectionHelper.invokeSingleArgMethod(localClassLoader2, (Campaign)localCampaignList2.getCampaigns().get(0), localViewGroup2, null, str2);
            if (localMjLayout2 != null)
            {
              // The ad from the first argument is cast to ViewGroup, and a non-view ad throws
              // before the impression is reported. Unlike the other handlers, this one passes the
              // ration width as the third argument.
              localMjLayout2.handler.post(new LayoutShowRunnable(localMjLayout2, (ViewGroup)localObject2, this.owner.ration.width));
              localMjLayout2.reportImpression("1", "AppMedia onReceiveAdSuccess", this.owner.ration.width);
            }
          }
          // This is not an else-if, so the failure name is also checked after a success.
          if (paramMethod.getName().equals(localMap.get("appmedia.onReceiveAdFailure")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AppMedia failure");
            ReflectionHelper localReflectionHelper1 = AppMediaInvoke.reflectionHelper;
            ClassLoader localClassLoader1 = this.owner.classLoader;
            CampaignList localCampaignList1 = this.owner.setListenerConfig;
            ViewGroup localViewGroup1 = AppMediaInvoke.adView;
            String str1 = ((Campaign)this.owner.adViewListenerConfig.getCampaigns().get(0)).getName();
            // Same null-value listener-config call as on success, made before the failure is
            // reported.
            ReflectionHelper.invokeSingleArgMethod(localClassLoader1, (Campaign)localCampaignList1.getCampaigns().get(0), localViewGroup1, null, str1);
            MjLayout localMjLayout1 = (MjLayout)AppMediaInvoke.layoutRef.get();
            if (localMjLayout1 != null)
              localMjLayout1.reportImpression("0", "AppMedia onReceiveAdFailure", this.owner.ration.width);
          }
        }
        catch (Exception localException)
        {
          String str3 = paramMethod.getName();
          Log.w(Constants.sdkTag, str3 + "exception:" + DiagnosticUtil.getStackTrace(localException));
        }
      }
    }
    return null;
  }
}
