/*
 * Receives proxied listener calls and reports the outcome to the layout held in the owner's static
 * reference. Only the receive and failed-receive names from the callback's method-name map are
 * acted on, and both require the first argument to be a ViewGroup. A received ad is reported as
 * "1" and that same argument is posted to the layout's handler for display, while a failure is
 * reported as "0".
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.reflect.DiagnosticUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Proxy callback handler for the owner. setEnabled(false) is called before the arguments are
 * examined.
 */
final class AdMobHandler
  implements InvocationHandler
{
  private AdMobInvoke owner;

  private AdMobHandler(AdMobInvoke owner)
  {
    this.owner = owner;
  }

  AdMobHandler(AdMobInvoke owner, byte unused)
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
          if (method.getName().equals(names.get("admob.onReceiveAd")))
          {
            // An empty args array throws ArrayIndexOutOfBoundsException here, and the catch below
            // logs it.
            Object ad = args[0];
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AdMob success");
            MjLayout layout = AdMobInvoke.layoutRef.get();
            // When the first argument is not a ViewGroup, nothing is reported or shown even though
            // the name matched.
            if ((layout != null) && ((ad instanceof ViewGroup)))
            {
              ViewGroup view = (ViewGroup)ad;
              layout.reportImpression("1", "AdMobInvoke onReceiveAd", this.owner.ration.width);
              layout.handler.post(new LayoutShowRunnable(layout, view, 14));
            }
          }
          else if (method.getName().equals(names.get("admob.onFailedToReceiveAd")))
          {
            Object ad = args[0];
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AdMob fail");
            MjLayout layout = AdMobInvoke.layoutRef.get();
            // The failure is recorded only when the argument is a ViewGroup, so a failure call
            // carrying another type leaves no report.
            if ((layout != null) && ((ad instanceof ViewGroup)))
            {
              layout.reportImpression("0", "AdMobInvoke onFailedToReceiveAd", this.owner.ration.width);
            }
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
