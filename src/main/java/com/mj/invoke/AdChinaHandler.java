/*
 * Turns calls on a dynamic proxy into impression reports on the layout held in the owner's static
 * reference. invoke acts only while the owner's ready flag is set, and clears that flag first, so
 * one event is handled each time the flag is raised. The called method's name is matched against
 * names from the callback's method-name map. A receive or refresh event reports "1" and posts the
 * owner's static ad view for display, while either failure event reports "0"; exceptions are
 * logged and every path returns null.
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

final class AdChinaHandler
  implements InvocationHandler
{
  private AdChinaInvoke owner;

  private AdChinaHandler(AdChinaInvoke owner)
  {
    this.owner = owner;
  }

  /**
   * The byte argument is ignored; this constructor gives package code a way in that delegates to
   * the private one.
   */
  AdChinaHandler(AdChinaInvoke owner, byte unused)
  {
    this(owner);
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args)
  {
    if (this.owner.ready)
    {
      // The flag is cleared before args or the name are checked, so a call with null args or an
      // unmatched name still uses it up and later callbacks are ignored.
      this.owner.ready = false;
      if (args != null)
      {
        try
        {
          Map names = this.owner.callback.getMethodNames();
          // names.get yields null for a key missing from the map, and equals(null) is false, so an
          // unmapped event never matches any branch.
          if (method.getName().equals(names.get("adchina.onReceiveAd"))
              || method.getName().equals(names.get("adchina.onRefreshAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "Adchina Receive");
            MjLayout layout = AdChinaInvoke.layoutRef.get();
            // If the layout reference yields null, the event is dropped with no report and nothing
            // shown.
            if (layout != null)
            {
              layout.reportImpression("1", "impression success", this.owner.ration.width);
              // Showing is posted to the layout's handler instead of running on the callback's
              // thread.
              layout.handler.post(new LayoutShowRunnable(layout, AdChinaInvoke.adView, 8));
            }
          }
          else if (method.getName().equals(names.get("adchina.onFailedToReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "Casee Failed ad");
            MjLayout layout = AdChinaInvoke.layoutRef.get();
            if (layout != null)
            {
              layout.reportImpression("0", "AdChina onFailedToReceiveAd", this.owner.ration.width);
            }
          }
          else if (method.getName().equals(names.get("adchina.onFailedToRefreshAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "Adchina Receive");
            MjLayout layout = AdChinaInvoke.layoutRef.get();
            if (layout != null)
            {
              layout.reportImpression("0", "AdChina onFailedToRefreshAd", this.owner.ration.width);
            }
          }
        }
        catch (Exception e)
        {
          // Exceptions from the map, the layout or reporting end handling here and are not passed
          // back to the proxy's caller.
          Log.w(Constants.sdkTag, method.getName() + "exception:" + DiagnosticUtil.getStackTrace(e));
        }
      }
    }
    return null;
  }
}
