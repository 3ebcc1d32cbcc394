/*
 * Requests an ad by driving configured campaigns through ReflectionHelper in a fixed order.
 * requestAd runs each AdManager campaign, and then, only if the layout's activity is still
 * present, may create the ad view into the static adContainer. It then builds a listener proxy
 * backed by a new handler, registers that proxy on the container, and finally runs each displayAd
 * campaign. All reflective calls use this instance's class loader and params.
 */
package com.mj.invoke;

import android.app.Activity;
import android.view.ViewGroup;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.obj.Ration;
import com.mj.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ZestADZInvoke extends AdRequest2 {
  /**
   * Static, so a container created by one request is shared with later requests and other
   * instances; canShow decides whether it is replaced.
   */
  static ViewGroup adContainer;
  /**
   * Filled during requestAd; the name of its first campaign also serves as the parameter type name
   * when the listener is registered.
   */
  CampaignList listener = null;
  CampaignList setListener = null;

  public ZestADZInvoke(MjLayout adLayoutRef, Ration ration) {
    super(adLayoutRef, ration);
  }

  /**
   * Clears the given instance's enabled flag.
   */
  static void access$1200(ZestADZInvoke invoke, boolean enabled) {
    invoke.enabled = false;
  }

  @Override
  public final void requestAd()
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    MjLayout layout = layoutRef.get();
    // With no layout, requestAd does nothing.
    if (layout != null)
    {
      List<Campaign> campaigns = this.callback.getCampaignLists().get("zestadz.AdManager").getCampaigns();
      for (int j = 0; j < campaigns.size(); j++)
      {
        // These campaigns run before the container may be created below, so they receive whatever
        // adContainer already holds.
        reflectionHelper.invokeMethod(this.classLoader, campaigns.get(j), this.params, adContainer);
      }
      Activity activity = layout.activityRef.get();
      if (activity != null)
      {
        CampaignList viewCampaigns = this.callback.getCampaignLists().get("zestadz.ZestADZAdView");
        if (canShow(viewCampaigns, adContainer)) {
          adContainer = ((ViewGroup)reflectionHelper.createInstance(this.classLoader, viewCampaigns.getCampaigns().get(0), this.params, null));
        }
        // build a proxy listener and register it on the ad view
        this.listener = ((CampaignList)this.callback.getCampaignLists().get("zestadz.ZestADZListener"));
        if ((this.listener != null) && (this.listener.getCampaigns().get(0) != null))
        {
          // The handler goes into params before createInstance, which receives params along with
          // "proxy".
          this.params.put(Integer.valueOf(10), new ZestAdzAdHandler(this, (byte)0));
          Object listenerProxy = reflectionHelper.createInstance(this.classLoader, this.listener.getCampaigns().get(0), this.params, "proxy");
          this.setListener = ((CampaignList)this.callback.getCampaignLists().get("zestadz.ZestADZListener.setListener"));
          // Registration happens only when both listener lists and their first campaigns are
          // present; otherwise no listener is attached, but display still goes ahead.
          if ((this.setListener != null) && (this.setListener.getCampaigns().get(0) != null))
          {
            ReflectionHelper helper = reflectionHelper;
            ClassLoader loader = this.classLoader;
            CampaignList setListenerCampaigns = this.setListener;
            ViewGroup container = adContainer;
            String argClassName = this.listener.getCampaigns().get(0).getName();
            // Calls the set-listener campaign on the container with the proxy as its single
            // argument.
            ReflectionHelper.invokeSingleArgMethod(loader, setListenerCampaigns.getCampaigns().get(0), container, listenerProxy, argClassName);
          }
        }
        // Display runs last, after the container and listener are set up; campaigns is reused here
        // for the displayAd list.
        campaigns = this.callback.getCampaignLists().get("zestadz.ZestADZAdView.displayAd").getCampaigns();
        for (int k = 0; k < campaigns.size(); k++)
        {
          reflectionHelper.invokeMethod(this.classLoader, campaigns.get(k), this.params, adContainer);
        }
      }
    }
  }
}
