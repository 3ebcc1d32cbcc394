/*
 * Requests a Fractalist banner for an MjLayout, keeping SDK setup and the ad manager in static
 * fields shared by all instances. Each request creates a new FtadBannerView and stores it in the
 * public static bannerView, replacing the one from the previous request. On the first request the
 * SDK is initialised with an output flag derived from adConfig.marginTop and, when that flag is
 * set and a location is known, the layout's coordinates. The manager is rebuilt only when the
 * activity differs from the one it was made for, then given the publisher id and the banner and
 * started, and the banner goes to showAd. Every listener callback is empty, so nothing here
 * reports an impression.
 */
package com.mj.adapters;

import java.lang.ref.WeakReference;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.fractalist.sdk.FractalistSdk;
import com.fractalist.sdk.ad.FtadStatusListener;
import com.fractalist.sdk.ad.data.FtadReceiveState;
import com.fractalist.sdk.ad.data.FtadShowState;
import com.fractalist.sdk.ad.manager.FtadManager;
import com.fractalist.sdk.ad.view.FtadBannerView;
import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;

public class FractalAdapter extends AdRequest2 implements FtadStatusListener {
	/**
	 * Static state: the SDK is configured only once, using the first activity seen; the manager
	 * is created again whenever the requesting activity changes.
	 */
	private static boolean sdkInitialized = false;
	public static FtadBannerView bannerView;
	private static FtadManager ftadManager;
	private static WeakReference<Activity> managerActivity;

	public FractalAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	public final void requestAd() {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Fractal");
		}

		MjLayout mjLayout = layoutRef.get();
		if (null == mjLayout) {
			return;
		}
		boolean current_outputtype;
		// The flag is true only when marginTop is exactly 1; any other value, including 0, gives
		// false.
		if (mjLayout.adConfig.marginTop == 1)
			current_outputtype = true;
		else
			current_outputtype = false;

		AdStyle adStyle = mjLayout.adConfig;
		int backgroundColor = Color.rgb(adStyle.alpha, adStyle.borderWidth,
				adStyle.cornerRadius);

		Activity activity = mjLayout.activityRef.get();
		if (activity == null) {
			return;
		}
		bannerView = new FtadBannerView(activity);

		// sdkInitialized is static and never reset here, so initSdkConfig and updateLocation run
		// once per process; later activities, flag values or locations are not passed to the SDK.
		if (!sdkInitialized) {
			sdkInitialized = true;
			FractalistSdk.initSdkConfig(activity, current_outputtype);
			if (current_outputtype) {
				if (mjLayout.location != null)
					FractalistSdk
							.updateLocation(mjLayout.location.getLatitude(),
									mjLayout.location.getLongitude());
			}
			ftadManager = new FtadManager(activity);
			managerActivity = new WeakReference<Activity>(activity);
		} else if (managerActivity.get() != activity) {
			ftadManager = new FtadManager(activity);
			managerActivity = new WeakReference<Activity>(activity);
		}

		// The publisher id is set on every request, so the shared manager always uses the current
		// ration's network.
		ftadManager.setPublisherId(ration.network);
		ftadManager.setDownloadInterval(0);
		ftadManager.addFtadNeeder(bannerView);
		ftadManager.start();
		showAd(bannerView);

	}

	@Override
	public void onAdFullScreenClose(String adId) {

	}

	@Override
	public void onAdFullScreenShow(String adId) {

	}

	@Override
	public void onAdClosed(String adId) {

	}

	@Override
	public void onClick(String adId) {

	}

	@Override
	public void onReceiveAdFailad(String adId, FtadReceiveState state) {

	}

	@Override
	public void onReceiveAdSuccess(String adId) {

	}

	@Override
	public void onShowAdFailed(String adId, FtadShowState state) {

	}

	@Override
	public void onShowAdSuccess(String adId) {

	}
}
