package com.ralrorix.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorix.ad.RalrorixAdsManager;

import adserver.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The banner library's jobs, from the game's start against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class BannerJobsTest {
	private StandInAdServer server;
	private Activity game;

	@Before
	public void startServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new StandInAdServer(new File("stubs/adserver/data"));
		System.setProperty("ralrorix.server", server.url("ralrorix/"));
		// The library's singletons outlive a test in Robolectric's sandbox.
		for (Class<?> type : new Class<?>[] { AdManager2.class, AdQueue.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@After
	public void stopServer() {
		AdManager2.getInstance(game).setBannerVisibility(View.GONE);
		server.stop();
		System.clearProperty("ralrorix.server");
	}

	private void startGame() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		RalrorixAdsManager.getInstance().receivePushMessage(game, true);
	}

	private ViewGroup banner() {
		WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
			if (view.getClass().getSimpleName().equals("FloatingBannerView")) {
				return (ViewGroup) view;
			}
		}
		return null;
	}

	/** Runs the main looper's posted work until the condition holds, for at most 20 seconds. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}

	private static boolean showsImage(View view) {
		return view.getVisibility() == View.VISIBLE && ((ImageView) view).getDrawable() != null;
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 11, 10, 0));
	}

	@Test
	public void bannerShowsTheServersAdsInTurn() throws Exception {
		startGame();
		ViewGroup banner = banner();
		waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildAt(1).getVisibility() == View.VISIBLE);
		assertTrue(texts(banner.getChildAt(1)).contains("Ninja Tools"));
		assertEquals(1, AdQueue.getInstance().get(0).showCount);
		// After ten seconds the second ad's banner image is fetched and shown.
		waitFor(() -> showsImage(banner.getChildAt(0)));
		assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
		assertEquals(1, AdQueue.getInstance().get(1).showCount);
		assertEquals("7,0,1;9,0,1", game.getSharedPreferences("adstate", 0).getString("advertState", null));
	}
}
