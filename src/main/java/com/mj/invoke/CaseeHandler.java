/*
 * Handles proxied listener calls using the callback's method-name map and the layout from the
 * owner's static reference. A receive event reports "1" with an empty message and posts the
 * owner's static ad view to the layout's handler, while a failed-receive event reports "0". Any
 * other name, null args, or a call after the owner has been disabled returns null with no effect.
 * Exceptions are logged.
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
final class CaseeHandler
  implements InvocationHandler
{
  private CaseeInvoke owner;

  private CaseeHandler(CaseeInvoke owner)
  {
    this.owner = owner;
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  CaseeHandler(CaseeInvoke owner, byte unused)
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
          if (method.getName().equals(names.get("casee.onReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "CASEE Receive");
            MjLayout layout = CaseeInvoke.layoutRef.get();
            // With the layout gone, the received ad is neither reported nor shown.
            if (layout != null)
            {
              layout.reportImpression("1", "", this.owner.ration.width);
              // Reported first, then the show is queued on the layout's handler, so display runs
              // on that handler's thread rather than the caller's.
              layout.handler.post(new LayoutShowRunnable(layout, CaseeInvoke.adView, 5));
            }
          }
          else if (method.getName().equals(names.get("casee.onFailedToReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "Casee Failed ad");
            MjLayout layout = CaseeInvoke.layoutRef.get();
            if (layout != null)
            {
              layout.reportImpression("0", "Casee onFailedToReceiveAd", this.owner.ration.width);
            }
          }
        }
        catch (Exception e)
        {
          // Failures in matching or reporting are logged and not rethrown.
          Log.w(Constants.sdkTag, method.getName() + "exception:" + DiagnosticUtil.getStackTrace(e));
        }
      }
    }
    return null;
  }
}
