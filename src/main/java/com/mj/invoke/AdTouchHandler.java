/*
 * Turns proxied listener calls into impression reports on the layout from the owner's static
 * reference. The first call while the owner is enabled disables it and is then matched by name
 * against the callback's method-name map. A receive event reports "1" with an empty message and
 * shows nothing. A failed-receive event first runs each campaign in the configured close list
 * through the reflection helper, then reports "0".
 */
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

final class AdTouchHandler
  implements InvocationHandler
{
  private AdTouchInvoke owner;

  private AdTouchHandler(AdTouchInvoke owner)
  {
    this.owner = owner;
  }

  AdTouchHandler(AdTouchInvoke owner, byte unused)
  {
    this(owner);
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args)
  {
    // Index into the close campaigns; it is only advanced in the failure loop.
    int i = 0;
    if (this.owner.enabled)
    {
      // Disabling comes before the args check, so only the first call while enabled is acted on,
      // whatever its name.
      this.owner.setEnabled(false);
      if (args != null)
      {
        try
        {
          Map names = this.owner.callback.getMethodNames();
          if (method.getName().equals(names.get("adtouch.receiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AdTouch success");
            MjLayout layout = AdTouchInvoke.layoutRef.get();
            // Success is reported without posting any view to the layout's handler.
            if (layout != null)
              layout.reportImpression("1", "", this.owner.ration.width);
          }
          else if (method.getName().equals(names.get("adtouch.failedReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AdTouch fail");
            MjLayout layout = AdTouchInvoke.layoutRef.get();
            if (layout != null)
            {
              // If the closeAdView list is absent this throws NullPointerException. The catch logs
              // it, and the failure impression is still reported.
              try
              {
                CampaignList closeCampaigns = this.owner.callback.getCampaignLists().get("adtouch.AdManager.closeAdView");
                List campaigns = closeCampaigns.getCampaigns();
                // Campaigns are invoked in list order with the owner's class loader and params; an
                // exception stops the loop at that campaign.
                while (i < campaigns.size())
                {
                  AdTouchInvoke.reflectionHelper.invokeMethod(this.owner.classLoader, (Campaign)campaigns.get(i), this.owner.params, null);
                  i++;
                }
              }
              finally
              {
                // Because this sits in finally, the failure is reported even if fetching the list
                // or any close call throws; that exception then reaches the outer catch and is
                // logged.
                layout.reportImpression("0", "AdTouch failedReceive", this.owner.ration.width);
              }
              return null;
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
