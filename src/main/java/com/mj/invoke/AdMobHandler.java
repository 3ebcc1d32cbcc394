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

  private AdMobHandler(AdMobInvoke paramAdMobInvoke)
  {
    this.owner = paramAdMobInvoke;
  }

  AdMobHandler(AdMobInvoke paramAdMobInvoke, byte paramByte)
  {
    this(paramAdMobInvoke);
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
          if (paramMethod.getName().equals(localMap.get("admob.onReceiveAd")))
          {
            // The received ad arrives as the first argument. If it is not a ViewGroup, it is
            // neither shown nor reported.
            Object localObject1 = paramArrayOfObject[0];
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AdMob success");
            MjLayout localMjLayout3 = (MjLayout)AdMobInvoke.layoutRef.get();
            if ((localMjLayout3 != null) && ((localObject1 instanceof ViewGroup)))
            {
              ViewGroup localViewGroup = (ViewGroup)localObject1;
              localMjLayout3.reportImpression("1", "AdMobInvoke onReceiveAd", this.owner.ration.width);
              // Posted to the layout's handler, so the view is attached on that handler's thread.
              localMjLayout3.handler.post(new LayoutShowRunnable(localMjLayout3, localViewGroup, 14));
            }
          }
          else if (paramMethod.getName().equals(localMap.get("admob.onFailedToReceiveAd")))
          {
            // A failure is reported only when the first argument is a ViewGroup. Any other
            // argument type produces no report.
            Object localObject2 = paramArrayOfObject[0];
            if (MjTargeting.getRunMode() == RunMode.TEST)
              Log.d(Constants.sdkTag, "AdMob fail");
            MjLayout localMjLayout2 = (MjLayout)AdMobInvoke.layoutRef.get();
            if ((localMjLayout2 != null) && ((localObject2 instanceof ViewGroup)))
            {
              localMjLayout2.reportImpression("0", "AdMobInvoke onFailedToReceiveAd", this.owner.ration.width);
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
