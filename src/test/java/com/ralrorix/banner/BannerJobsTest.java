package com.ralrorix.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldario.majumaru.MaruActivity;

import adserver.StandInAdServer;

import org.json.JSONObject;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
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

	/** The game's start, whose MaruActivity.topBan() starts the banner library. */
	private void startGame() {
		game = Robolectric.buildActivity(MaruActivity.class).setup().get();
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

	private static JSONObject adList() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adserver/data/ralrorix/ads.json")), "UTF-8"));
	}

	/** The views of the given type in the tree, in layout order. */
	public static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	private static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		for (TextView text : find(view, TextView.class)) {
			texts.append(text.getText()).append('\n');
		}
		return texts.toString();
	}

	/** The width of the bitmap the image view shows, 0 for none. */
	private static int shownWidth(View view) {
		Drawable drawable = ((ImageView) view).getDrawable();
		return view.getVisibility() != View.VISIBLE || !(drawable instanceof BitmapDrawable)
				|| ((BitmapDrawable) drawable).getBitmap() == null ? 0 : ((BitmapDrawable) drawable).getBitmap().getWidth();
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
		waitFor(() -> shownWidth(banner.getChildAt(0)) == 320);
		assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
		assertEquals(1, AdQueue.getInstance().get(1).showCount);
		assertEquals("7,0,1;9,0,1", game.getSharedPreferences("adstate", 0).getString("advertState", null));
	}

	@Test
	public void tapOnAppAdOpensItsDetailPageAndCloseReturns() throws Exception {
		startGame();
		ViewGroup banner = banner();
		waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildAt(1).getVisibility() == View.VISIBLE);
		tap(banner);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AdsAppDetailActivity.class.getName(), intent.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(AdsAppDetailActivity.class, intent).setup().get();
		ViewGroup page = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		// The icon and the two images arrive from the stand-in.
		List<ImageView> pictures = find(page, ImageView.class);
		assertEquals(3, pictures.size());
		waitFor(() -> shownWidth(pictures.get(0)) == 48 && shownWidth(pictures.get(1)) == 120
				&& shownWidth(pictures.get(2)) == 120);
		assertTrue(texts(page).contains("Ninja Tools"));
		assertTrue(texts(page).contains("version: 1.0"));
		for (int tag : new int[] { 1, 2, 3, 11 }) {
			assertNotNull(page.findViewWithTag(tag));
		}
		waitFor(() -> server.requests.stream().anyMatch(r -> r.path.equals("/ralrorix/report")
				&& r.body.equals("info=standin-1&id=7&code=1")));
		page.findViewWithTag(2).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void tapOnWebAdOpensItsWebPage() throws Exception {
		// The list holds only the web ad here, so that it is the first one shown.
		JSONObject list = adList();
		list.getJSONArray("ads").remove(0);
		server.respond("GET /ralrorix/ads.json", list.toString());
		startGame();
		ViewGroup banner = banner();
		waitFor(() -> shownWidth(banner.getChildAt(0)) == 320);
		tap(banner);
		assertEquals(View.GONE, banner.getVisibility());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(AdsWapDetailActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.url("ralrorix/9/page.html"), shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void withTheServerStoppedTheRequestFailsAndTheGameGoesOn() throws Exception {
		server.stop();
		startGame();
		waitFor(() -> ShadowLog.getLogsForTag("ralrorix").stream().anyMatch(log -> log.msg.startsWith("ad request failed")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner().getVisibility());
		assertEquals(0, AdQueue.getInstance().size());
		assertFalse(game.isFinishing());
	}

	@Test
	public void rotationPassesOverSpentAndClickedAdsAndHidesWhenNoneIsLeft() throws Exception {
		JSONObject list = adList();
		JSONObject spent = list.getJSONArray("ads").getJSONObject(0);
		JSONObject other = new JSONObject(spent.toString()).put("id", 8).put("title", "Other Tools");
		spent.put("remainingShows", 0);
		list.getJSONArray("ads").put(1, other);
		server.respond("GET /ralrorix/ads.json", list.toString());
		startGame();
		ViewGroup banner = banner();
		waitFor(() -> texts(banner).contains("Other Tools"));
		assertEquals(0, AdQueue.getInstance().get(0).showCount);
		tap(banner);
		waitFor(() -> banner.getVisibility() == View.GONE);
		assertTrue(AdQueue.getInstance().get(1).clicked);
	}

	@Test
	public void detailPageButtonsDownloadOpenAndShare() throws Exception {
		startGame();
		ViewGroup banner = banner();
		waitFor(() -> banner.getChildAt(1).getVisibility() == View.VISIBLE);
		tap(banner);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(AdsAppDetailActivity.class, intent).setup().get();
		View page = ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		// Download reports its start (2), fetches the app and reports it done (3).
		page.findViewWithTag(1).performClick();
		assertTrue(detail.isFinishing());
		waitFor(() -> server.requests.stream().anyMatch(r -> r.body.equals("info=standin-1&id=7&code=3")));
		assertTrue(server.requests.stream().anyMatch(r -> r.body.equals("info=standin-1&id=7&code=2")));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "download/kbanner/7/app.apk").isFile());
		assertEquals(server.url("ralrorix/7/app.apk"), detail.getSharedPreferences("downloads", 0).getString("7", null));
		// Open, with the package not installed, shows its web page.
		page.findViewWithTag(3).performClick();
		intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AdsWapDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://video.banner-host.example/gw/wap/360Push.jsp", intent.getStringExtra("ads_url"));
		// Share offers title, summary and url as text.
		page.findViewWithTag(11).performClick();
		intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ninja Tools"));
	}
}
