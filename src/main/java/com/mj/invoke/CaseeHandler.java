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

  private CaseeHandler(CaseeInvoke paramCaseeInvoke)
  {
    this.owner = paramCaseeInvoke;
  }

  CaseeHandler(CaseeInvoke paramCaseeInvoke, byte paramByte)
  {
    this(paramCaseeInvoke);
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
          // A key missing from the names map yields null, and a missing key never matches a method
          // name.
          if (paramMethod.getName().equals(localMap.get("casee.onReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "CASEE Receive");
            MjLayout localMjLayout2 = (MjLayout)CaseeInvoke.layoutRef.get();
            if (localMjLayout2 != null)
            {
              // Success is reported with an empty message.
              localMjLayout2.reportImpression("1", "", this.owner.ration.width);
              // Shows the shared static adView rather than anything passed in the arguments.
              localMjLayout2.handler.post(new LayoutShowRunnable(localMjLayout2, CaseeInvoke.adView, 5));
            }
          }
          else if (paramMethod.getName().equals(localMap.get("casee.onFailedToReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "Casee Failed ad");
            MjLayout localMjLayout1 = (MjLayout)CaseeInvoke.layoutRef.get();
            if (localMjLayout1 != null)
            {
              // Failure is reported only while a layout is still referenced.
              localMjLayout1.reportImpression("0", "Casee onFailedToReceiveAd", this.owner.ration.width);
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
