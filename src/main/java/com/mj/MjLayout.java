package com.mj;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.mj.animation.SlideAnimator;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;
import com.mj.reflect.DiagnosticUtil;
import com.mj.settings.AdSettings;
import com.mj.settings.DexManager;
import com.mj.storage.SstLogStore;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout that com.mj works through. It keeps the activity and the container that the ads show
 * in, loads the placement's config (ConfigLoadRunnable), rotates the config's rations through
 * AdapterFactory and reports what the networks did as SST events, stored by PingUrlRunnable and
 * posted in batches by SstPostRunnable.
 */
public class MjLayout extends RelativeLayout {
  /** Config loads, rotations, waits and reports run here, off the UI thread. */
  static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
  /** Slides each new ad view in. */
  static Animation adAnimation;

  public WeakReference<Activity> activityRef;
  /** The container that the ad views go into. */
  public WeakReference<RelativeLayout> layoutRef;
  /** Posts to the UI thread. */
  public Handler handler = new Handler(Looper.getMainLooper());
  public AdStyle adConfig;
  /** Not located by the SDK itself, so null. */
  public Location location;
  public AdConfigManager rationSelector;
  /** The ration being requested. */
  public Ration currentRation;
  /** The ration whose view is on show. */
  Ration previousRation;
  List<Integer> pendingRations;
  List<Ration> rationList;
  Iterator<Ration> rationIterator;
  AdRequest2 adapter;
  public String appKey;
  String deviceId = "";
  boolean isWifi;
  public String channelId = String.valueOf(MjTargeting.getOccupation());
  boolean initialized;
  /** The version of the config in use. */
  int adRequestCount;
  /** 1 while downloaded plugins wait for the next start. */
  int lastState;
  /** Config loads that found no config. */
  int statusCount;
  int cachedEventCount;
  long lastEventTime;
  boolean visible;
  boolean screenOn;
  /** Set once an ad has shown; before that a paddingBottom of 1 shortens the wait. */
  boolean rotating;
  int screenWidth;
  int adHeight;
  /** 1 while SstPostRunnable posts a batch, 2 after. */
  int postState;
  /** True from a ration's pick until its outcome schedules the next rotation. */
  private boolean requesting;
  private ScheduledFuture<?> nextRotation;
  private String sessionId = String.valueOf(System.currentTimeMillis());

  /** container is the layout that shows the ads; appKey names the placement. */
  public MjLayout(Activity activity, String appKey, RelativeLayout container)
  {
    super(activity);
    this.activityRef = new WeakReference<Activity>(activity);
    this.layoutRef = new WeakReference<RelativeLayout>(container);
    this.appKey = appKey;
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    this.screenWidth = metrics.widthPixels;
    this.adHeight = (int)(50 * metrics.density);
    adAnimation = new SlideAnimator().createAnimation(this.screenWidth, metrics.density);
    scheduler.schedule(new ConfigLoadRunnable(this, this, appKey), 0L, TimeUnit.SECONDS);
  }

  /** First step of the first config load: the device, the event store and the plugins on hand. */
  void init()
  {
    Activity activity = this.activityRef.get();
    String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    if (androidId != null)
      this.deviceId = androidId;
    NetworkInfo network = ((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    this.isWifi = (network != null) && (network.getType() == ConnectivityManager.TYPE_WIFI);
    SstLogStore.getInstance().open(activity.getApplicationContext());
    DexManager.getInstance().loadDexes(activity);
    this.initialized = true;
    scheduler.schedule(new ConfigLoadRunnable(this, this, this.appKey), 0L, TimeUnit.SECONDS);
  }

  /** Last step of a config load: hands on the stored plugin version and offers the server's update. */
  void checkUpdate(int dexVersion)
  {
    DexManager.getInstance().onVersionChanged(dexVersion);
    if ((this.adConfig != null) && (this.adConfig.fontName.length() > 0) && (this.lastState == 0))
      this.handler.post(new UpdateDialogRunnable(this));
  }

  /**
   * Picks the next ration and requests it on the UI thread; after the last one the first three start
   * again once the timeout has passed. Nothing happens while a ration is being requested.
   */
  void rotateAd()
  {
    synchronized (this) {
      if (this.requesting || (this.rationIterator == null))
        return;
      if (!this.rationIterator.hasNext()) {
        List<Ration> rations = this.rationSelector.weightedRations;
        this.rationIterator = (rations.size() > 3 ? rations.subList(0, 3) : rations).iterator();
        if (this.rationIterator.hasNext())
          scheduleRefresh(AdSettings.getInstance().getTimeout());
        return;
      }
      this.requesting = true;
      if (this.nextRotation != null)
        this.nextRotation.cancel(false);
      this.currentRation = this.rationIterator.next();
    }
    this.handler.post(new LayoutRefreshRunnable(this));
  }

  /**
   * On the UI thread: asks AdapterFactory for the current ration's network and requests its ad while
   * the container shows, then waits for the outcome with AdResponseWaiter.
   */
  void handleAd()
  {
    Activity activity = this.activityRef.get();
    RelativeLayout container = this.layoutRef.get();
    if ((activity == null) || (container == null))
      return;
    this.visible = container.isShown();
    this.screenOn = ((PowerManager)activity.getSystemService(Context.POWER_SERVICE)).isInteractive();
    if (this.visible && this.screenOn) {
      try {
        this.adapter = new AdapterFactory().getAdapter(this, this.currentRation);
        if (this.adapter != null)
          this.adapter.requestAd();
      } catch (Exception e) {
        Log.w(Constants.sdkTag, "request failed: " + DiagnosticUtil.getStackTrace(e));
        AdSettings.getInstance().setDebugging(true);
      }
    }
    scheduler.schedule(new AdResponseWaiter(this, this), 0L, TimeUnit.SECONDS);
  }

  /** On the UI thread: swaps the view of network networkId in; its ration is then the one on show. */
  void showAdView(ViewGroup view, int networkId)
  {
    new AnimateAdRunnable(this, view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)).run();
    this.previousRation = this.currentRation;
  }

  /** A second into the wait: Fractal (width 30) shows its banner at once, so its fill is checked then. */
  public void checkRefresh()
  {
    if ((this.currentRation != null) && (this.currentRation.width == 30))
      this.handler.post(new FractalCheckRunnable(this));
  }

  /** Rotates to the next ration after delayMs, in place of a rotation still waiting. */
  public synchronized void scheduleRefresh(long delayMs)
  {
    this.requesting = false;
    if (this.nextRotation != null)
      this.nextRotation.cancel(false);
    this.nextRotation = scheduler.schedule(new ScheduledRefreshRunnable(this, this), delayMs, TimeUnit.MILLISECONDS);
  }

  /** status is "1" shown, "0" failed or "-1" no callback. */
  public void reportImpression(String status, String msg, int networkId)
  {
    reportImpressionWithData("", "", status, msg, networkId);
  }

  /** An impression with the exchange's consume ids; a shown or failed ad also ends the wait. */
  public void reportImpressionWithData(String consumeAppId, String consumeUserId, String status, String msg, int networkId)
  {
    AdSettings.getInstance().setState(Constants.flagOne.equals(status) ? 1 : -1);
    report(Constants.flagOne, consumeAppId, consumeUserId, status, msg, networkId);
  }

  /** A request of the current ration that failed before its network answered. */
  public void reportRequest(String status, String msg)
  {
    report(Constants.flagTwo, "", "", status, msg, (this.currentRation != null) ? this.currentRation.width : -1);
  }

  /** Builds one SST event and has PingUrlRunnable store it. */
  private void report(String action, String consumeAppId, String consumeUserId, String status, String msg, int networkId)
  {
    Activity activity = this.activityRef.get();
    if (activity == null)
      return;
    TelephonyManager telephony = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
    Object networkVersion = AdSettings.adNetworkVersions.get(Integer.valueOf(networkId));
    try {
      JSONObject log = new JSONObject();
      log.put(Constants.accountKey, action);
      log.put(Constants.deviceKey, this.deviceId);
      log.put(Constants.typeKey, Build.MODEL);
      log.put(Constants.networkKey, this.isWifi ? "wifi" : "mobile");
      log.put(Constants.deviceVersionKey, Build.VERSION.RELEASE);
      log.put(Constants.phoneKey, String.valueOf(telephony.getPhoneType()));
      log.put(Constants.osKey, String.valueOf(Build.VERSION.SDK_INT));
      log.put(Constants.resolutionKey, this.screenWidth + "x" + activity.getResources().getDisplayMetrics().heightPixels);
      log.put(Constants.simKey, telephony.getSimOperator());
      log.put(Constants.countryKey, Locale.getDefault().getCountry());
      log.put(Constants.handleToCallbackKey, "-1".equals(status) ? "0" : "1");
      log.put(Constants.mjaKey, (networkVersion != null) ? networkVersion : "");
      log.put(Constants.displayKey, String.valueOf(activity.getResources().getConfiguration().orientation));
      log.put(Constants.languageKey, (this.location != null) ? this.location.getLatitude() + "," + this.location.getLongitude() : "");
      log.put(Constants.sessionKey, this.sessionId);
      log.put(Constants.affiliateKey, String.valueOf(networkId));
      log.put(Constants.appKey, this.appKey);
      log.put(Constants.adKey, "banner");
      log.put(Constants.attributeKey, String.valueOf(System.currentTimeMillis()));
      log.put(Constants.testKey, (MjTargeting.getRunMode() == RunMode.TEST) ? "0" : "1");
      log.put(Constants.mjKey, this.deviceId);
      log.put(Constants.positionKey, "");
      log.put(Constants.channelKey, this.channelId);
      log.put(Constants.versionKey, String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode));
      log.put(Constants.systemKey, "android");
      log.put(Constants.packageKey, "");
      log.put(Constants.bsdKey, "");
      log.put(Constants.cellIdKey, "");
      log.put(Constants.locationAreaKey, "");
      log.put(Constants.manufacturerKey, Build.MANUFACTURER);
      log.put(Constants.csKey, consumeAppId);
      log.put(Constants.currencyKey, consumeUserId);
      log.put(Constants.isKey, status);
      log.put(Constants.failKey, msg);
      JSONObject event = new JSONObject();
      event.put("sst", Arrays.asList(log));
      scheduler.schedule(new PingUrlRunnable(this, this, event, activity.getApplicationContext()), 0L, TimeUnit.SECONDS);
    } catch (JSONException | PackageManager.NameNotFoundException e) {
      Log.w(Constants.sdkTag, "sst event not built: " + DiagnosticUtil.getStackTrace(e));
    }
  }

  /** Posts up to minCount stored events in one batch, unless a batch is still being posted. */
  public void cacheEvent(Context context, int minCount, MjLayout layout)
  {
    if (this.postState == 1)
      return;
    this.postState = 1;
    JSONArray logs = SstLogStore.getInstance().readLogs(minCount);
    this.cachedEventCount = 0;
    try {
      JSONObject batch = new JSONObject();
      batch.put("sst", logs);
      scheduler.schedule(new SstPostRunnable(this, layout, batch, context, SstLogStore.maxLoadedId), 0L, TimeUnit.SECONDS);
    } catch (JSONException e) {
      this.postState = 2;
    }
  }
}
