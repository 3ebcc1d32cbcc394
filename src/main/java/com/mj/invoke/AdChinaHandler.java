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
 * Proxy callback handler for the owner. Callbacks are acted on only while owner.ready is true.
 */
final class AdChinaHandler
  implements InvocationHandler
{
  private AdChinaInvoke owner;

  private AdChinaHandler(AdChinaInvoke paramAdChinaInvoke)
  {
    this.owner = paramAdChinaInvoke;
  }

  AdChinaHandler(AdChinaInvoke paramAdChinaInvoke, byte paramByte)
  {
    this(paramAdChinaInvoke);
  }

  @Override
  public final Object invoke(Object paramObject, Method paramMethod, Object[] paramArrayOfObject)
  {
    if (this.owner.ready)
    {
      // Runs before the argument check, so it also happens for calls without arguments.
      this.owner.ready = false;
      if (paramArrayOfObject != null)
      {
        try
        {
          Map localMap = this.owner.callback.getMethodNames();
          // A key missing from the names map yields null, and a missing key never matches a method
          // name.
          if (paramMethod.getName().equals(localMap.get("adchina.onReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "Adchina Receive");
            MjLayout localMjLayout4 = (MjLayout)AdChinaInvoke.layoutRef.get();
            if (localMjLayout4 != null)
            {
              localMjLayout4.reportImpression("1", "impression success", this.owner.ration.width);
              // Showing is posted to the layout's handler instead of running on the callback's
              // thread. The refresh branch posts the same value 8.
              localMjLayout4.handler.post(new LayoutShowRunnable(localMjLayout4, AdChinaInvoke.adView, 8));
            }
          }
          else if (paramMethod.getName().equals(localMap.get("adchina.onRefreshAd")))
          {
            // Refresh events check ready again and clear it before reporting, as the
            // failed-refresh branch does.
            if (this.owner.ready)
            {
              if (MjTargeting.getRunMode() == RunMode.TEST)
                Log.d(Constants.sdkTag, "Adchina Receive");
              this.owner.ready = false;
              MjLayout localMjLayout3 = (MjLayout)AdChinaInvoke.layoutRef.get();
              if (localMjLayout3 != null)
              {
                localMjLayout3.reportImpression("1", "impression success", this.owner.ration.width);
                localMjLayout3.handler.post(new LayoutShowRunnable(localMjLayout3, AdChinaInvoke.adView, 8));
              }
            }
          }
          else if (paramMethod.getName().equals(localMap.get("adchina.onFailedToReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "Casee Failed ad");
            MjLayout localMjLayout2 = (MjLayout)AdChinaInvoke.layoutRef.get();
            if (localMjLayout2 != null)
            {
              // Impressions are reported as "0" for failure and "1" for success, always with the
              // ration width.
              localMjLayout2.reportImpression("0", "AdChina onFailedToReceiveAd", this.owner.ration.width);
            }
          }
          else if ((paramMethod.getName().equals(localMap.get("adchina.onFailedToRefreshAd"))) && (this.owner.ready))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "Adchina Receive");
            this.owner.ready = false;
            MjLayout localMjLayout1 = (MjLayout)AdChinaInvoke.layoutRef.get();
            if (localMjLayout1 != null)
            {
              localMjLayout1.reportImpression("0", "AdChina onFailedToRefreshAd", this.owner.ration.width);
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
