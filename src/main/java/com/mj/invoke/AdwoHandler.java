/*
 * Handles proxied listener calls, reporting to the layout from the owner's static reference. A
 * failed-receive event reports "0", and a receive event reports "1" and posts the owner's static
 * ad view to the layout's handler. The two name checks are separate ifs rather than an else chain,
 * so both are tested on every accepted call. Exceptions are logged and invoke always returns null.
 */
package com.mj.invoke;

import android.util.Log;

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
final class AdwoHandler
  implements InvocationHandler
{
  private AdwoInvoke owner;

  private AdwoHandler(AdwoInvoke owner)
  {
    this.owner = owner;
  }

  AdwoHandler(AdwoInvoke owner, byte unused)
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
          if (method.getName().equals(names.get("adwo.onFailedToReceiveAd")))
          {
            MjTargeting.getRunMode();
            RunMode mode = RunMode.TEST;
            MjLayout layout = AdwoInvoke.layoutRef.get();
            // A null layout drops the failure silently; this branch does nothing else.
            if (layout != null)
            {
              layout.reportImpression("0", "Adwo onFailedToReceiveAd:", this.owner.ration.width);
            }
          }
          if (method.getName().equals(names.get("adwo.onReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "onReceiveAd");
            MjLayout layout = AdwoInvoke.layoutRef.get();
            if (layout != null)
            {
              String message = "";
              // The success report carries an empty message.
              layout.reportImpression("1", message, this.owner.ration.width);
              // The report is made on the callback's thread; only the show is deferred to the
              // layout's handler.
              layout.handler.post(new LayoutShowRunnable(layout, AdwoInvoke.adView, 11));
            }
          }
        }
        catch (Exception e)
        {
          // Exceptions from the map lookup, the layout or reporting are logged here, and invoke
          // still returns null.
          Log.w(Constants.sdkTag, method.getName() + "exception:" + DiagnosticUtil.getStackTrace(e));
        }
      }
    }
    return null;
  }
}
