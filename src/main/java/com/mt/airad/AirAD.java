/*
 * Embeddable banner container that owns a BannerView and decides when ads are fetched and
 * refreshed. It works from window focus, its own visibility and the process-wide AdState flags.
 * Gaining focus schedules an AdTimerTask on refreshTimer, unless the SDK is paused or another
 * AirAD owns the activity. requestAd reuses a queued ad or asks AdManager4 for one, and
 * handleAdData passes the result to the banner. In auto mode, handleAdData also schedules a
 * RefreshTask after the banner's interval. Losing focus cancels the timer and clears
 * requestInProgress, and the static onDestroy resets the shared singletons.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.Timer;

public class AirAD extends RelativeLayout {
	
	/**
	 * Test App ID.
	 */
	public static final String TEST_APP_ID = "123456789";
	
	/**
	 * Stored in the banner's columns value by setRefreshMode, and compared by scheduleRefresh and
	 * refreshAD.
	 */
	public static final int REFRESH_MODE_MANUAL = 2;
	public static final int REFRESH_MODE_AUTO = 1;
	
	BannerView bannerView;
	
	private Timer refreshTimer = null;
	/**
	 * Set by showCurrentAdOrRequest and cleared when the view is not ready or loses focus. A focus
	 * gain starts a new cycle only while this is false.
	 */
	boolean requestInProgress = false;
	protected AirADListener airADListener = null;
	
	public AirAD(Context context) {
		this(context, null);
	}

	public AirAD(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Registers this instance as the owner for its activity, keyed by the activity's
		// toString(). The context must be an Activity or the cast fails.
		AdManager3.setOwner(((Activity)getContext()).toString(), this);
		
		initHandler();
		
		// The prefs store is created from the activity only once. Later instances reuse it until
		// onDestroy clears it.
		if (PrefsStore.getInstance() == null) {
			PrefsStore.getInstance((Activity) context);
		}

		AdConfig2.saveAppId();

		bannerView = new BannerView(context, this);
		
		setBackgroundColor(Color.TRANSPARENT);
		
		addView(bannerView);
	}
	
	/**
	 * Clears the banner, drops recent and pending ads, pauses with the given counter and stops
	 * sensors. While paused, requestAd sends an event with that counter instead of fetching.
	 */
	void closeSdk(int counter) {
		AdLog.logDebug("Close SDK");
		
		handleAdData(null);
		
		AdQueue.getInstance().clearRecent();
		
		AdQueue.getInstance().pendingAds.clear();
		
		AdState.reported = false;
		
		AdState.paused = true;
		
		AdState.counter = counter;
		
		SensorHub.getInstance(getContext()).unregisterAll();
	}
	
	void handleAdData(AdInfo adData) {
		// Without window focus or VISIBLE state, nothing is shown and the cycle is marked finished
		// so a later focus gain can start again.
		if (!isReadyToShow()) {
			requestInProgress = false;
		}
		else {
			if (bannerView != null) {
				// With no network the banner gets null, even if adData was given.
				if ((AdManager3.isNetworkAvailable(getContext()))) {
					AdLog.logDebug("Connection OK");
					if (adData == null) {AdLog.logDebug("adData is null");}
					else {AdLog.logDebug("adData is not null");}
					
					bannerView.requestAd(adData);
				} else {
					AdLog.logDebug("Connection is NOT OK");
					bannerView.requestAd(null);
				}
			}
			// The refresh is re-armed after each handled ad unless paused. scheduleRefresh itself
			// schedules only in auto mode.
			if (!AdState.paused) {
				scheduleRefresh();
			}
		}
	}
	
	// 判断是显示当前广告还是重新从服务器请求广告
	void showCurrentAdOrRequest() {
		requestInProgress = true;

		// A reported current ad is re-shown when online and the banner is cleared when offline.
		// Otherwise a fresh request runs.
		if (AdState.reported
				&& AdQueue.getInstance().currentAd() != null) {
			AdLog.logDebug("currentAD is not NULL");
			if (AdManager3.isNetworkAvailable(getContext())) {
				handleAdData(AdQueue.getInstance().currentAd().controller);
			} else {
				Log.e("airAD", "clearShow");
				handleAdData(null);
			}
		} else {
			AdLog.logDebug("currentAD is NULL");
			requestAd();
		}
	}
	
	private void logVisibility(final int visibility) {
		if (visibility == VISIBLE) {
			AdLog.logDebug(((Activity) getContext()).getLocalClassName()
					+ "--VISIBLE");
		} else {
			AdLog.logDebug(((Activity) getContext()).getLocalClassName()
					+ "--NOT VISIBLE");
		}
	}
	
	final void requestAd() {
		// While paused, a shown banner is cleared and an event carrying AdState.counter is sent
		// instead of a request.
		if (AdState.paused) {
			if (bannerView != null) {
				if (bannerView.getVisibility() == VISIBLE) {
					handleAdData(null);
				}
			}
			AdManager3.sendEvent(getContext(), 1,
					AdState.counter);
		} else {
			if (!isReadyToShow()) {
				requestInProgress = false;
			} else {
				// With no network, the event carries 9005 (the value of
				// ERROR_CODE_WRONG_NO_NETWORK) and the banner is cleared.
				if (!AdManager3.isNetworkAvailable(getContext())) {
					AdLog.logDebug("Connection OK");
					
					AdManager3.sendEvent(getContext(), 1,
							9005);
					
					AdLog.logInfo("暂时无法连接网络，请检查您的网络设置");
					
					handleAdData(null);
				} else {
					// Queued ads are used before asking the server. AdResponseHandler gets this
					// view for the reply.
					if (AdQueue.getInstance().pendingAds.isEmpty()) {
						AdManager4.setContext(getContext());
						AdManager4.getInstance().requestAd(new AdResponseHandler(this));
					} else {
						handleAdData(AdQueue.getInstance().nextAd().controller);

					}
				}
			}
		}
	}
	
	private boolean isReadyToShow() {
		return hasWindowFocus() && (getVisibility() == VISIBLE);
	}
	
	/**
	 * Synchronized with the focus-change blocks that create and cancel refreshTimer. Focus loss
	 * nulls a cancelled timer, so a new one is made here. In manual mode the Timer is created but
	 * nothing is scheduled.
	 */
	final synchronized void scheduleRefresh() {
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}

		if (bannerView.getColumns() == REFRESH_MODE_AUTO) {
			refreshTimer.schedule(new RefreshTask(this),
					bannerView.getRefreshInterval());
		}
	}
	
	private void checkAndRequest() {
		if (AdState.paused) {
			handleAdData(null);
		} else {
			if (checkAirAD()) {
				AdLog.logDebug("checkAirAD is true");
				if (!requestInProgress) {
					AdLog.logDebug("isInRequestCircle is false");

					if (refreshTimer == null) {
						refreshTimer = new Timer();
					}

					refreshTimer.schedule(new AdTimerTask(this), 0);
				}
			} else {
				AdLog.logDebug("checkAirAD is false or SDK is closed");
			}
		}
	}
	
	private void cancelRequest() {
		if (requestInProgress) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
			requestInProgress = false;
		}
	}
	
	/**
	 * Static and process-wide. The store is read before PrefsStore.clearInstance drops it, so the
	 * close time in millis is saved first. Then every shared singleton is released.
	 */
	public static void onDestroy() {
		AdState.paused = false;
		AdState.reported = false;

		PrefsStore store = PrefsStore.getInstance();

		if (store != null) {
			store.putValue("airad_last_close_time_in_millis",
					Calendar.getInstance().getTimeInMillis());
		}
		AdQueue.reset();
		AdManager4.release();
		AdSettings.release();
		AdTracker.release();
		ImageCache.release();
		SensorHub.release();
		PrefsStore.clearInstance();
	}
	
	/**
	 * Set airAD application id.
	 */
	public static void setAppID(String appId) {
		AdConfig2.setAppId(appId);

		// Setting an app id also lifts the pause that closeSdk sets.
		AdState.paused = false;
	}
	
	/**
	 * 调试模式开
	 */
	public static final int DebugMode_ON = 1;
	/**
	 * 调试模式关
	 */
	public static final int DebugMode_OFF = 2;

	public static void setDebugMode(final int mode) {
		// Any value other than DebugMode_ON counts as off.
		if (DebugMode_ON == mode) {
			AdConfig2.setLogLevel(DebugMode_ON);
		} else {
			AdConfig2.setLogLevel(DebugMode_OFF);
		}
	}

	/**
	 * GPS关
	 */
	public static final int GPSMode_OFF = 2;
	/**
	 * GPS开
	 */
	public static final int GPSMode_ON = 1;

	public static void setGPSMode(final int mode) {
		// The mode is passed on through AdConfig2.setRetryCount. Any value other than GPSMode_ON
		// counts as off.
		if (GPSMode_ON == mode) {
			AdConfig2.setRetryCount(GPSMode_ON);
		} else {
			AdConfig2.setRetryCount(GPSMode_OFF);
		}
	}
	
	/**
	 * 清空当前广告
	 */
	protected final void clearAd() {
		handleAdData(null);
	}
	
	public boolean checkAirAD() {
		// Ownership is per activity: the first AirAD checked claims it. Any other instance for
		// that activity hides itself and returns false, which blocks focus-driven requests.
		if (AdManager3.getOwner(((Activity) getContext()).toString()) == null) {
			AdManager3.setOwner(((Activity) getContext()).toString(), this);
		} else {
			if (!AdManager3.getOwner(((Activity) getContext()).toString())
					.equals(this)) {
				
				setVisibility(GONE);
				return false;
			}
		}

		return true;
	}
	
	public void initHandler() {
		// Called from the constructor and from setAirADListener, and each call replaces handler.
		handler = new AdHandler(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			AdLog.logDebug(((Activity) getContext()).getLocalClassName()
					+ "--FOCUS ON");
			SensorHub.getInstance(getContext()).resumeSensors();

			// On focus gain, if not paused, this view owns the activity and no cycle is running,
			// an AdTimerTask is scheduled to run at once.
			if (AdState.paused) {
				handleAdData(null);
			} else {
				if (checkAirAD()) {
					AdLog.logDebug("checkAirAD is true");
					if (!requestInProgress) {
						AdLog.logDebug("isInRequestCircle is false");

						synchronized (this) {
							if (refreshTimer == null) {
								refreshTimer = new Timer();
							}

							refreshTimer.schedule(new AdTimerTask(this), 0);
						}
					}
				} else {
					AdLog.logDebug("checkAirAD is false or SDK is closed");
				}
			}
		} else {

			// pause sensor monitor task
			AdLog.logDebug(((Activity) getContext()).getLocalClassName()
					+ "--FOCUS OFF");

			// On focus loss the timer is cancelled and dropped, which also cancels a pending
			// refresh. requestInProgress is cleared so the next focus gain restarts the cycle.
			SensorHub.getInstance(getContext()).pauseSensors();

			synchronized (this) {
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer = null;
				}
			}
			requestInProgress = false;
		}

		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected final void onWindowVisibilityChanged(final int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility == VISIBLE) {
			AdLog.logDebug(((Activity) getContext()).getLocalClassName()
					+ "--VISIBLE");
		} else {
			AdLog.logDebug(((Activity) getContext()).getLocalClassName()
					+ "--NOT VISIBLE");
		}

	}
	
	/**
	 * 手动刷新广告。 仅当refreshMode=REFRESH_MODE_MANUAL 时该方法有效。
	 */
	public void refreshAD() {
		// Works only in manual mode; in auto mode the call is ignored.
		if (bannerView.getColumns() == REFRESH_MODE_MANUAL) {
			requestAd();
		}
	}
	/**
	 * 设置广告监听管理
	 * @param listener 广告监听器
	 */
	public void setAirADListener(final AirADListener listener) {
		this.airADListener = listener;

		initHandler();
	}
	
	/**
	 * 设置banner背景 BANNER_BG_ON-banner带边框 BANNER_BG_OFF-banner不带边框
	 */
	public static final int BANNER_BG_OFF = 2;
	public static final int BANNER_BG_ON = 1;

	public void setBannerBGMode(final int mode) {
		// The mode is stored in the banner's rows value. Any value other than BANNER_BG_ON counts
		// as off.
		if (BANNER_BG_ON == mode) {
			bannerView
					.setRows(BANNER_BG_ON);
		} else {
			bannerView
					.setRows(BANNER_BG_OFF);
		}
	}
	
	/**
	 * 设置自动刷新的时间间隔。该方法仅在当前设置的refreshMode=REFRESH_MODE_AUTO起作用。
	 * @param intervalTime 自动刷新的时间间隔。
	 */
	public void setIntervalTime(final int intervalTime) {
		// scheduleRefresh passes this value to Timer.schedule as the delay for each RefreshTask.
		bannerView.setRefreshInterval(intervalTime);
	}
	
	@Override
	public final void setLayoutParams(final ViewGroup.LayoutParams params) {

		// Whatever size the layout asks for, the passed params object is changed to wrap content
		// before it is applied.
		params.height = LayoutParams.WRAP_CONTENT;

		params.width = LayoutParams.WRAP_CONTENT;

		super.setLayoutParams(params);
	}
	
	/**
	 * 设置刷新模式
	 */
	public void setRefreshMode(final int refreshMode) {
		// Any value other than REFRESH_MODE_AUTO selects manual mode.
		if (REFRESH_MODE_AUTO == refreshMode) {
			bannerView
					.setColumns(REFRESH_MODE_AUTO);
		} else {
			bannerView
					.setColumns(REFRESH_MODE_MANUAL);
		}
	}
	
	public static final int ERROR_CODE_WRONG_APP_ID = 9001;

	public static final int ERROR_CODE_WRONG_PARAMS = 9002;

	public static final int ERROR_CODE_WRONG_IP_ADDRESS = 9003;

	public static final int ERROR_CODE_WRONG_NO_AD = 9004;

	public static final int ERROR_CODE_WRONG_NO_NETWORK = 9005;

	public static final int ERROR_CODE_WRONG_NO_SERVICE = 9006;
	
	/**
	 * Built by initHandler, and replaced whenever a listener is set.
	 */
	protected Handler handler;
}
