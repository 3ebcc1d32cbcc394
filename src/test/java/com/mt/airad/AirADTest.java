package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The jobs of com.mt.airad as the mediation's AirAdAdapter starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AirADTest {

	@After
	public void releaseSdk() {
		AirAD.onDestroy();
	}

	static Activity focusedActivity() {
		return Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
	}

	/** AirAD built as AirAdAdapter.requestAd builds it, shown in the activity. */
	static AirAD buildAsAdapterDoes(Activity activity) {
		AirAD.setAppID("airad-test-app");
		AirAD.setGPSMode(1);
		AirAD.setDebugMode(1);
		AirAD airAd = new AirAD(activity);
		activity.setContentView(airAd);
		airAd.setRefreshMode(2);
		airAd.setBannerBGMode(2);
		return airAd;
	}

	@Test
	public void adRequestEndsOnTheErrorPathAndTheListenerHearsIt() throws Exception {
		RecordingListener listener = new RecordingListener();
		AirAD airAd = buildAsAdapterDoes(focusedActivity());
		airAd.refreshAD();
		airAd.setAirADListener(listener);

		for (int i = 0; i < 250 && listener.failures.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList(AirAD.ERROR_CODE_WRONG_NO_SERVICE), listener.failures);
		assertEquals(0, listener.received);
	}

	@Test
	@Config(shadows = LoadingWebViews.class)
	public void adPageShowsInTheBannerAndItsBridgeAnswers() {
		Activity activity = focusedActivity();
		// as on a device, no app takes the page's js-frame: links, so they reach the bridge
		shadowOf(activity.getApplication()).checkActivities(true);
		RecordingListener listener = new RecordingListener();
		AirAD airAd = buildAsAdapterDoes(activity);
		airAd.setAirADListener(listener);

		// a list reply after a successful online step, as AdManager4 hands it on
		AdState.reported = true;
		AdState.ready = true;
		AdInfo ad = new AdInfo();
		ad.uuid = "uuid-1";
		ad.adId = "42";
		ad.host = "file:///android_asset/ads/";
		ad.bundleUrl = "42";
		LoadingWebViews.loaded.clear();
		new AdResponseHandler(airAd).obtainMessage(0, new ArrayList<AdInfo>(Arrays.asList(ad))).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();

		WebView page = LoadingWebViews.loaded.get(0);
		ShadowWebView shadowPage = shadowOf(page);
		assertEquals("file:///android_asset/ads/42", shadowPage.getLastLoadedUrl());
		shadowPage.getWebViewClient().onPageFinished(page, shadowPage.getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(airAd.bannerView, page.getParent());
		assertEquals(View.VISIBLE, airAd.bannerView.getVisibility());
		assertEquals(1, listener.received);
		assertEquals(1, listener.bannerShown);

		assertTrue(shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, "js-frame:version:7:%7B%7D"));
		assertEquals("javascript:NativeBridge.resultForCallback(7,[{\"version\":\"1.0.0\"}])",
				shadowPage.getLastLoadedUrl());
	}

	/** Keeps the web views that load a page: the banner holds one only once its page has finished. */
	@Implements(WebView.class)
	public static class LoadingWebViews extends ShadowWebView {
		static final List<WebView> loaded = new ArrayList<WebView>();

		@Implementation
		protected void loadUrl(String url) {
			super.loadUrl(url);
			loaded.add((WebView) realView);
		}
	}

	static class RecordingListener implements AirADListener {
		final List<Integer> failures = new ArrayList<Integer>();
		int received;
		int bannerShown;
		int contentShown;
		int contentClosed;

		public void onAdReceived() {
			received++;
		}

		public void onAdReceivedFailed(int errorCode) {
			failures.add(errorCode);
		}

		public void onAdBannerShown() {
			bannerShown++;
		}

		public void onAdContentShow() {
			contentShown++;
		}

		public void onAdContentClose() {
			contentClosed++;
		}

		public void onAdContentLoadFinished() {
		}
	}
}
