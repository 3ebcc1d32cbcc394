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

  private AdwoHandler(AdwoInvoke paramAdwoInvoke)
  {
    this.owner = paramAdwoInvoke;
  }

  AdwoHandler(AdwoInvoke paramAdwoInvoke, byte paramByte)
  {
    this(paramAdwoInvoke);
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
          if (paramMethod.getName().equals(localMap.get("adwo.onFailedToReceiveAd")))
          {
            MjTargeting.getRunMode();
            RunMode localRunMode = RunMode.TEST;
            MjLayout localMjLayout2 = (MjLayout)AdwoInvoke.layoutRef.get();
            if (localMjLayout2 != null)
            {
              localMjLayout2.reportImpression("0", "Adwo onFailedToReceiveAd:", this.owner.ration.width);
            }
          }
          // This is not an else-if, so both names are checked on every call. If both keys map to
          // the same name, both reports are sent.
          if (paramMethod.getName().equals(localMap.get("adwo.onReceiveAd")))
          {
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "onReceiveAd");
            MjLayout localMjLayout1 = (MjLayout)AdwoInvoke.layoutRef.get();
            if (localMjLayout1 != null)
            {
              String str2 = "";
              // Success is reported with an empty message.
              localMjLayout1.reportImpression("1", str2, this.owner.ration.width);
              localMjLayout1.handler.post(new LayoutShowRunnable(localMjLayout1, AdwoInvoke.adView, 11));
            }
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
