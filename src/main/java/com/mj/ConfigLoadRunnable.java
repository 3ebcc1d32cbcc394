package com.mj;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mj.constants.Constants;
import com.mj.constants.DexConfigUpdater;
import com.mj.settings.AdSettings;
import com.mj.settings.DexManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Loads the placement config and starts the ad cycle. It reschedules itself while no config is
 * available.
 */
final class ConfigLoadRunnable
  implements Runnable
{
  private String placementId;
  private String extra;
  private WeakReference layoutRef;
  private MjLayout layout;

  public ConfigLoadRunnable(MjLayout adLayout1, MjLayout adLayout2, String placeId)
  {
    this.layout = adLayout1;
    this.layoutRef = new WeakReference(adLayout2);
    this.placementId = placeId;
  }

  /**
   * Used after a newer server config arrives. extra carries that JSON, and the placement id comes
   * from the layout's appKey.
   */
  public ConfigLoadRunnable(MjLayout adLayout, String extra, MjLayout adLayout2)
  {
    this.layout = adLayout;
    this.extra = extra;
    this.placementId = adLayout2.appKey;
    this.layoutRef = new WeakReference(adLayout2);
  }  

  public final void run()
  {
    MjLayout adLayout = (MjLayout)this.layoutRef.get();
    if (adLayout != null)
    {
      Context context = adLayout.activityRef.get();
      SharedPreferences sp = context.getSharedPreferences(Constants.sdkConfigKey, 0);

      AdSettings.enabled = sp.getBoolean(Constants.encryptPropertiesKey, true);
      AdSettings.logEnabled = sp.getBoolean(Constants.automationTurnOnKey, false);
      Activity activity = adLayout.activityRef.get();
      if (activity != null)
      {
        // The selector is created once per layout and bound to the application context, not the
        // activity.
        if (adLayout.rationSelector == null)
          adLayout.rationSelector = new AdConfigManager(new WeakReference(activity.getApplicationContext()), this.placementId);
        if (!adLayout.initialized)
        {
          adLayout.init();
        }
        else
        {
          // A cached non-blank client JSON is parsed instead of fetching again.
          if ((adLayout.rationSelector.clientJson != null) && (!adLayout.rationSelector.clientJson.trim().equals("")))
            adLayout.rationSelector.parseConfig(context, this.extra);
          else 
        	  adLayout.rationSelector.fetchConfig(adLayout.deviceId, adLayout.isWifi);
          
          adLayout.adRequestCount = DexConfigUpdater.getSavedBaseVersion(context);
          adLayout.lastState = DexConfigUpdater.getSavedUpdateTag(context);

          adLayout.adConfig = adLayout.rationSelector.getConfig();
          if (adLayout.rationSelector.weightedRations != null)
          {
            // Sorts in place by the rations' natural order and keeps at most the first three.
            // subList is a view backed by the sorted list.
            Collections.sort(adLayout.rationSelector.weightedRations);

            List weightedRation = 
              adLayout.rationSelector.weightedRations.size() > 3 
            		  ? adLayout.rationSelector.weightedRations.subList(0, 3) 
            				  : adLayout.rationSelector.weightedRations;

            this.layout.rationIterator = weightedRation.iterator();
          }
          adLayout.pendingRations = adLayout.rationSelector.fixedTypes;
          
          // No config yet. Each attempt sleeps 2 s and reschedules after 3 s, up to 10 attempts
          // counted on this.layout, and only while the current version equals lastState.
          if (adLayout.adConfig == null)
          {
            this.layout.statusCount++;

            if (DexManager.getInstance().getCurrentVersion() == adLayout.lastState){
              try {
                Thread.sleep(2000L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              //retry loading the configuration, at most 10 times
              if (this.layout.statusCount < 10)
                MjLayout.scheduler.schedule(this, 3L, TimeUnit.SECONDS);
              else
                Log.w(Constants.sdkTag, "Server no respond with 10 times request");
            } else if (MjLayout.scheduler.isTerminated()) {
              MjLayout.scheduler.shutdown();
            }

          }
          else
          {
            adLayout.rotateAd();

            adLayout.rationList = adLayout.rationSelector.getSdkRations();
            // The refresh is scheduled only when there is at least one SDK ration.
            if ((adLayout.rationList != null) && (adLayout.rationList.size() > 0))
            {
              MjLayout.scheduler.schedule(new ScheduledRefreshRunnable(this.layout, adLayout), 0L, 
                TimeUnit.SECONDS);
            }
          }
          
          // Defaults to 20. A stored value that is not numeric throws NumberFormatException out of
          // run.
          int dexVersion = 20;
          String dexVersionStr = context.getSharedPreferences(Constants.dexVersionKey, 0).getString("-3", "20");
          if (dexVersionStr != null && dexVersionStr != ""){
            dexVersion = Integer.valueOf(dexVersionStr).intValue();
          }
          try {
            this.layout.checkUpdate(dexVersion);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
