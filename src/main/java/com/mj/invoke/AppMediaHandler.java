/*
 * Handles proxied listener calls after clearing the owner's enabled flag, so only the first call
 * while enabled is acted on. On both success and failure it first calls the single-argument method
 * named by the owner's first set-listener campaign on the static ad view, passing null. The name
 * of the first campaign in the listener config serves as that parameter's type name. Success then
 * posts the first callback argument, cast to ViewGroup, to the layout's handler and reports "1",
 * while failure reports "0".
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.CampaignList;
import com.mj.reflect.DiagnosticUtil;
import com.mj.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

final class AppMediaHandler
  implements InvocationHandler
{
  private AppMediaInvoke owner;

  private AppMediaHandler(AppMediaInvoke owner)
  {
    this.owner = owner;
  }

  AppMediaHandler(AppMediaInvoke owner, byte unused)
  {
    this(owner);
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args)
  {
    if (this.owner.enabled)
    {
      this.owner.setEnabled(false);
      if (args != null)
      {
        try
        {
          Map names = this.owner.callback.getMethodNames();
          if (method.getName().equals(names.get("appmedia.onReceiveAdSuccess")))
          {
            Object ad = args[0];
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AppMedia success");
            MjLayout layout = AppMediaInvoke.layoutRef.get();
            ReflectionHelper helper = AppMediaInvoke.reflectionHelper;
            ClassLoader loader = this.owner.classLoader;
            CampaignList campaigns = this.owner.setListenerConfig;
            ViewGroup view = AppMediaInvoke.adView;
            // get(0) is taken without a check, so an empty config list throws here; the catch logs
            // it and nothing is reported.
            String argClassName = this.owner.adViewListenerConfig.getCampaigns().get(0).getName();
            // This call comes before the layout check, so it runs even when the layout is gone.
            ReflectionHelper.invokeSingleArgMethod(loader, campaigns.getCampaigns().get(0), view, null, argClassName);
            if (layout != null)
            {
              // A first argument that is not a ViewGroup throws ClassCastException here, which
              // skips the success report on the next line.
              layout.handler.post(new LayoutShowRunnable(layout, (ViewGroup)ad, this.owner.ration.width));
              layout.reportImpression("1", "AppMedia onReceiveAdSuccess", this.owner.ration.width);
            }
          }
          // This is a separate if rather than else-if, so the name is also compared after the
          // success branch has run.
          if (method.getName().equals(names.get("appmedia.onReceiveAdFailure")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AppMedia failure");
            ReflectionHelper helper = AppMediaInvoke.reflectionHelper;
            ClassLoader loader = this.owner.classLoader;
            CampaignList campaigns = this.owner.setListenerConfig;
            ViewGroup view = AppMediaInvoke.adView;
            String argClassName = this.owner.adViewListenerConfig.getCampaigns().get(0).getName();
            // The same null-argument call as on success, made before the failure is reported.
            ReflectionHelper.invokeSingleArgMethod(loader, campaigns.getCampaigns().get(0), view, null, argClassName);
            MjLayout layout = AppMediaInvoke.layoutRef.get();
            if (layout != null)
              layout.reportImpression("0", "AppMedia onReceiveAdFailure", this.owner.ration.width);
          }
        }
        catch (Exception e)
        {
          Log.w(Constants.sdkTag, method.getName() + "exception:" + DiagnosticUtil.getStackTrace(e));
        }
      }
    }
    return null;
  }
}
