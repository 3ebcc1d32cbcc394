package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ralrorix.banner.BannerJobsTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The commands of an ad page, as its js-frame calls reach JsBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

	@After
	public void releaseSdk() {
		AirAD.onDestroy();
	}

	/** The banner's bridge for the page of an ad of the queue, its AirAD built as the adapter does. */
	private static JsBridge bannerBridge(Activity activity, WebView page, AirADListener listener) {
		AirADTest.buildAsAdapterDoes(activity).setAirADListener(listener);
		AdInfo ad = new AdInfo();
		ad.uuid = "uuid-1";
		ad.adId = "42";
		ad.host = "file:///android_asset/ads/";
		ad.bundleUrl = "42";
		AdQueue.getInstance().pendingAds.add(new AdInstance(ad));
		AdQueue.getInstance().nextAd();
		return new JsBridge(activity, page, "42", "uuid-1");
	}

	private static String answer(WebView page) {
		return shadowOf(page).getLastLoadedUrl();
	}

	private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void storedDataIsAnsweredBackToThePage() {
		Activity activity = AirADTest.focusedActivity();
		WebView page = new WebView(activity);
		JsBridge bridge = bannerBridge(activity, page, new AirADTest.RecordingListener());
		bridge.handleJsCall("setData", "{\"SUB\":\"level\",\"BODY\":\"3\"}", "1");
		assertEquals("javascript:NativeBridge.resultForCallback(1,[{}])", answer(page));
		bridge.handleJsCall("getData", "{\"SUB\":\"level\"}", "2");
		assertEquals("javascript:NativeBridge.resultForCallback(2,[{\"level\":\"3\"}])", answer(page));
	}

	@Test
	public void aCallFromTheBannerIsMadeAndOnlyTheFirstCountsAsTheAdsClick() {
		Activity activity = AirADTest.focusedActivity();
		AirADTest.RecordingListener listener = new AirADTest.RecordingListener();
		JsBridge bridge = bannerBridge(activity, new WebView(activity), listener);
		String tel = "{\"ADDR\":\"10086\",\"SUB\":\"\",\"BODY\":\"\"}";
		bridge.handleJsCall("tel", tel, "3");
		bridge.handleJsCall("tel", tel, "4");
		shadowOf(Looper.getMainLooper()).idle();

		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals("tel:10086", dial.getDataString());
		assertTrue(AdQueue.getInstance().findById("uuid-1").controller.clicked);
		assertEquals(1, listener.contentShown);
	}

	@Test
	public void loadAdOpensTheContentAndBackClosesIt() throws Exception {
		Activity activity = AirADTest.focusedActivity();
		final AirADTest.RecordingListener listener = new AirADTest.RecordingListener();
		JsBridge bridge = bannerBridge(activity, new WebView(activity), listener);
		bridge.handleJsCall("loadAd", "{\"ADDR\":\"file:///android_asset/ads/content\",\"SUB\":\"\",\"BODY\":\"\"}", "5");

		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MultiAD.class.getName(), open.getComponent().getClassName());
		MultiAD content = Robolectric.buildActivity(MultiAD.class, open).setup().windowFocusChanged(true).get();
		idleUntil(() -> listener.contentShown > 0);
		assertEquals(1, listener.contentShown);
		// A call with too few parts, which no app takes, is ignored.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView page = BannerJobsTest.find(content.getWindow().getDecorView(), WebView.class).get(0);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "js-frame:version:7:"));

		content.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Menu, pressed before the close lands, is consumed.
		assertTrue(content.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, listener.contentClosed);
		assertTrue(content.isFinishing());
	}

	@Test
	public void accelerometerReadingsReachThePageUntilItCloses() {
		Activity activity = AirADTest.focusedActivity();
		WebView page = new WebView(activity);
		JsBridge bridge = bannerBridge(activity, page, new AirADTest.RecordingListener());
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);

		bridge.handleJsCall("accelerometer", "{\"ADDR\":\"open\"}", "6");
		assertEquals("javascript:NativeBridge.resultForCallback(6,[{\"open\":\"true\"}])", answer(page));
		SensorEvent reading = SensorEventBuilder.newBuilder(accelerometer, new float[] { 1.5f, 2f, 9.8f }).build();
		shadowOf(sensors).sendSensorEventToListeners(reading);
		assertEquals("javascript:NativeBridge.resultForCallback(6,[{\"x\":\"-0.15\",\"y\":\"-0.2\",\"z\":\"-0.98\"}])",
				answer(page));

		bridge.handleJsCall("accelerometer", "{\"ADDR\":\"close\"}", "6");
		shadowOf(sensors).sendSensorEventToListeners(reading);
		assertEquals("javascript:NativeBridge.resultForCallback(6,[{}])", answer(page));
	}

	@Test
	public void aDownloadIsSavedNotifiedAndOffered() throws Exception {
		File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prize.txt");
		FileOutputStream out = new FileOutputStream(source);
		out.write("a prize".getBytes());
		out.close();
		Intent open = new Intent().putExtra("adURL", "file:///android_asset/ads/content").putExtra("adID", "42");
		MultiAD content = Robolectric.buildActivity(MultiAD.class, open).setup().windowFocusChanged(true).get();
		JsBridge bridge = new JsBridge(content, new WebView(content), "42", null);

		bridge.handleJsCall("download", "{\"ADDR\":\"" + source.toURI() + "\",\"SUB\":\"\",\"BODY\":\"\"}", "7");
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertTrue(new File(Environment.getExternalStorageDirectory(), "download/prize.txt").exists());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		NotificationManager notifications = (NotificationManager) content.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("下载完毕", shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
	}
}
