package com.mt.airad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import adserver.StandInAdServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The rules that the ad request, the banner and the content rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

	@After
	public void releaseSdk() {
		AirAD.onDestroy();
	}

	@Test
	public void queueHandsOutAdsInOrderAndFindsOnlyTheFiveMostRecent() {
		AdQueue queue = AdQueue.getInstance();
		for (int i = 0; i < 7; i++) {
			AdInfo ad = new AdInfo();
			ad.uuid = "u" + i;
			queue.pendingAds.add(new AdInstance(ad));
		}
		for (int i = 0; i < 6; i++) {
			queue.nextAd();
		}
		assertEquals("u5", queue.currentAd().controller.uuid);
		assertNull(queue.findById("u0"));
		assertNotNull(queue.findById("u1"));
		assertNotNull(queue.findById("u6"));

		queue.clearRecent();
		assertNull(queue.currentAd());
		assertNull(queue.findById("u5"));
		assertNotNull(queue.findById("u6"));
	}

	@Test
	public void gainingFocusRequestsAnAd() throws Exception {
		AirADTest.RecordingListener listener = new AirADTest.RecordingListener();
		AirAD airAd = AirADTest.buildAsAdapterDoes(AirADTest.focusedActivity());
		airAd.setAirADListener(listener);
		airAd.onWindowFocusChanged(true);

		for (int i = 0; i < 250 && listener.failures.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList(AirAD.ERROR_CODE_WRONG_NO_SERVICE), listener.failures);
	}

	@Test
	public void aReportAnsweredWrongAppIdClosesTheSdkWithThatCode() {
		AirADTest.RecordingListener listener = new AirADTest.RecordingListener();
		AirAD airAd = AirADTest.buildAsAdapterDoes(AirADTest.focusedActivity());
		airAd.setAirADListener(listener);

		new StatusCodeHandler(AdManager4.getInstance(), 1005, "42").handleStatus(2002);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AdState.paused);
		assertEquals(Arrays.asList(AirAD.ERROR_CODE_WRONG_APP_ID), listener.failures);
		airAd.refreshAD();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(AirAD.ERROR_CODE_WRONG_APP_ID, AirAD.ERROR_CODE_WRONG_APP_ID), listener.failures);
	}

	@Test
	public void base64EncodesThePhotoAsTheCameraUploadSendsIt() {
		byte[] photo = new byte[100];
		for (int i = 0; i < photo.length; i++) {
			photo[i] = (byte) (i * 7);
		}
		String text = new String(Base64.encode(photo, 0));
		assertEquals(2, text.split("\n").length);
		assertArrayEquals(photo, java.util.Base64.getDecoder().decode(text.replaceAll("\n", "")));
	}

	@Test
	public void aNewSkinVersionReplacesTheImagesKeptOnExternalStorage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File skins = new File(Environment.getExternalStorageDirectory(), "Android/data/.airAD/1.3.2");
		skins.mkdirs();
		for (String name : Constants.assetNames) {
			writePng(1, new File(skins, name));
		}
		File data = new File(Environment.getExternalStorageDirectory(), "server");
		data.mkdirs();
		writePng(2, new File(data, "new.png"));
		StandInAdServer server = new StandInAdServer(data);
		ImageCache.init(activity);
		try {
			ImageCache.getInstance().onResponse("2",
					"{\"close\": \"new.png\", \"banner_bg\": \"new.png\", \"ad_conner\": \"new.png\"}", server.url(""));
			assertEquals("2", ImageCache.getInstance().getStatus());
			assertEquals(2, AdImages.closeImage.getWidth());
			assertEquals(2, AdImages.placeholderBitmap.getWidth());
			assertEquals(2, AdImages.cornerImage.getWidth());
		} finally {
			server.stop();
			AdImages.closeImage = AdImages.placeholderBitmap = AdImages.cornerImage = null;
		}
	}

	private static void writePng(int size, File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
