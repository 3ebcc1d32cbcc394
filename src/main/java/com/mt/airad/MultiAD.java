/*
 * An Activity that shows an ad over a translucent dark background, either as a centered
 * dialog-sized page or as a full-screen in-app browser page. Each page is added to rootLayout and
 * pushed on pageStack, and Back and the camera callback act on the top entry. A camera result is
 * downscaled, rotated by its EXIF angle, JPEG-encoded to Base64 and handed to the top page's web
 * view through a JavaScript callback keyed by callbackId. Pause and resume forward to SensorHub,
 * and destroy stops every page from loading.
 */
package com.mt.airad;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MultiAD extends Activity {
	/**
	 * Replaced from the "adID" intent extra in onCreate.
	 */
	protected String adId = "";
	String adUuid = null;
	protected String adUrl = "";
	String trackingTag = "";

	/**
	 * Treated as dp: openDialogAd and configureWindow multiply it by display density, so density
	 * 1.5 gives 480×720 pixels.
	 */
	private final ViewGroup.LayoutParams bannerSize = new ViewGroup.LayoutParams(
	    320, 480);
	protected String callbackId = null;
	protected int pageWidth = 0;
	protected int pageHeight = 0;
	protected Dialog dialog = null;

	private RelativeLayout container;
	/**
	 * Holds AdContentView entries in push order. Back and camera results act on the last entry, so
	 * these paths expect the stack to be non-empty; menu checks for an empty stack.
	 */
	private ArrayList pageStack = new ArrayList();
	private RelativeLayout rootLayout;
	private Handler uiHandler;

	/**
	 * Creates an InitTask bound to this activity before onCreate runs; the task object is not kept
	 * in a field.
	 */
	public MultiAD() {
		new InitTask(this);
	}

	private void pushPage(AdContentView content) {
		pageStack.add(content);
	}

	/**
	 * Adds a full-screen WebPageView, starts loading url and pushes it, so it becomes the page
	 * that Back and the menu act on.
	 */
	void openWebPage(String url) {
		WebPageView webPage = new WebPageView(this, adId, adUuid);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
		    ViewGroup.LayoutParams.FILL_PARENT,
		    ViewGroup.LayoutParams.FILL_PARENT);
		rootLayout.addView(webPage, params);
		webPage.loadUrl(url);
		pushPage(webPage);
	}

	/**
	 * InitTask's target: opens url as a dialog page (0) or in the in-app browser.
	 */
	final void startServiceAfterInit(int what, String url) {
		if (what == 0) {
			openDialogAd(adId, url);
		} else {
			openWebPage(url);
		}
	}

	private void preloadInBackground(String adId, String url) {
		// Starts a new thread on each call, so the preload in onCreate runs off the UI thread.
		Thread preloadThread = new Thread(new PreloadRunnable(this, adId, url));
		preloadThread.start();
	}

	private static int readExifRotation(String filePath) {
		int rotate = 0;
		// Below API level 5 the result is 0 and the file is not read; otherwise the angle comes
		// from AdAnimator.
		if (android.os.Build.VERSION.SDK_INT >= 5) {
			rotate = AdAnimator.readExifRotation(filePath);
		}
		return rotate;
	}

	/**
	 * The first argument becomes AdDialogView's type; onCreate and startServiceAfterInit pass adId
	 * there. The view is bannerSize converted to pixels and centered.
	 */
	final void openDialogAd(String adType, String adUrl) {
		AdDialogView dialogView;
		String type = adType;
		String url = adUrl;
		
		dialogView = new AdDialogView(this, type, adUuid);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    (int) (bannerSize.width * getResources().getDisplayMetrics().density),
		    (int) (bannerSize.height * getResources().getDisplayMetrics().density));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(dialogView, params);
		dialogView.loadUrl(url);
		pushPage(dialogView);
	}

	/**
	 * Must run before setContentView, because requestWindowFeature is rejected once content is
	 * set; onCreate keeps that order.
	 */
	private void configureWindow() {
		getWindow().setSoftInputMode(
		    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		// If the screen's shorter side exceeds the banner height in pixels, the user may rotate;
		// otherwise portrait is locked. For example, 480×800 at density 1.5 compares 480 with 720,
		// so portrait is locked.
		int m = Math.min(screenHeight, screenWidth);
		int n = (int) (bannerSize.height * density);
		if (m > n) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
	}

	private static void placeholder() {
	}

	private void closeActivity() {
		finish();
	}

	/**
	 * Rotates about the center and returns src unchanged for 0 degrees or null. When a new bitmap
	 * is made, src is recycled, so callers must keep only the returned bitmap. If memory runs out,
	 * src comes back unrotated.
	 */
	public static Bitmap rotate(Bitmap src, int degree) {
		if (degree == 0 || src == null) {
			return src;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degree, ((float) src.getWidth()) / 2,
		    ((float) src.getHeight()) / 2);
		try {
			Bitmap scaledBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
			    src.getHeight(), matrix, true);
			if (src != scaledBitmap) {
				src.recycle();
				src = scaledBitmap;
			}
		} catch (OutOfMemoryError e) {
			// keep the unrotated bitmap
		}
		return src;
	}

	/**
	 * Stops the top page's web view and removes it from the stack only; removeView is not called
	 * on rootLayout here.
	 */
	protected final void popPage() {
		if (pageStack.size() > 0) {
			AdContentView lastPage = ((AdContentView) pageStack.get(pageStack
			    .size() - 1));
			if (lastPage.webView != null) {
				lastPage.webView.stopLoading();
			}
			pageStack.remove(pageStack.size() - 1);
		}
	}

	/**
	 * Sensor listeners registered under the top web view's toString key are removed before hiding.
	 * With one page left, its hide receives closeHandler; a deeper top page hides with null.
	 */
	protected final void goBack() {
		if (pageStack.size() == 0) {
			finish();
		}
		else if (pageStack.size() == 1) {
			SensorHub.getInstance(this).removeListenerFromAll(((AdContentView) pageStack.get(0)).webView.toString());
			((AdContentView) pageStack.get(0)).hide(closeHandler);
			popPage();			
		}
		else if (pageStack.size() > 1){
			SensorHub.getInstance(this)
					.removeListenerFromAll(
							((AdContentView) pageStack.get(pageStack.size() - 1)).webView
									.toString());
			((AdContentView) pageStack.get(pageStack.size() - 1))
					.hide(null);
			popPage();
		}
	}

	/**
	 * The three handlers are created during construction, before onCreate runs.
	 */
	private Handler closeHandler = new CloseMessageHandler(this);

	Handler downloadHandler = new DownloadMessageHandler(this);

	/**
	 * The request code that onActivityResult matches the camera result against.
	 */
	private static final int CAMERA_REQUEST = 3001;
	Handler cameraHandler = new CameraMessageHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case CAMERA_REQUEST :
				if (resultCode == RESULT_OK) {
					// Without mounted external storage the result is dropped and the page gets no
					// callback.
					String sdStatus = Environment.getExternalStorageState();
					if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
						AdLog.logDebug("sd卡 ： 不可读");
						break;
					}
					String fileFolderPath = Environment.getExternalStorageDirectory()
					    + "/Android/data/.airAD/tempFile/";
					File picFile = new File(fileFolderPath
					    + "camera_pic.jpg");
					if (picFile.exists()) {
						String filePath = fileFolderPath + "camera_pic.jpg";
						int degree = 0;
						if (android.os.Build.VERSION.SDK_INT >= 5) {
							degree = readExifRotation(filePath);
						}
						AdLog.logDebug("degree is " + degree);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// The first pass reads only the dimensions, so no pixels are decoded yet.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(fileFolderPath
						    + "camera_pic.jpg", options); // 此时返回的bitmap为null
						int height = options.outHeight;
						int width = options.outWidth;
						// At 90 or 270 degrees the width and height swap, so scaling uses the
						// image as it will appear after rotation.
						if (degree == 90 || degree == 270) {
							height = options.outWidth;
							width = options.outHeight;
						}
						// Example: pageWidth 480, pageHeight 800 and an unrotated 1944×2592 photo
						// give sx = 480/2592 ≈ 0.185 and sy = 800/1944 ≈ 0.412. The smaller value
						// gives inSampleSize 5, which the decoder rounds down to a power of two,
						// 4.
						float sx = (float) pageWidth / height;
						float sy = (float) pageHeight / width;
						float scale = (float) ((sx < sy) ? sx : sy);
						options.inJustDecodeBounds = false;
						options.inSampleSize = (int) (1 / scale);
						Bitmap bitmap = BitmapFactory.decodeFile(
								fileFolderPath + "camera_pic.jpg", options);
						bitmap = rotate(bitmap, degree);
						// After the second decode, outWidth and outHeight hold the sampled size
						// before rotation.
						String imgInfo = "{width:" + options.outWidth + ",height:"
						    + options.outHeight + "}";
						AdLog.logDebug("content: " + imgInfo);

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						byte[] bytes = baos.toByteArray();
						String base64String;
						try {
							base64String = new String(Base64.encode(bytes, 0));
						} catch (Exception e) {
							base64String = "";
							AdLog.logException("camera upload", e);
						}
						// Line breaks are removed so the Base64 text can sit inside a single-line
						// JavaScript string literal.
						base64String = base64String.replaceAll("\n", "");
						AdLog.logDebug("baselen:" + base64String.length());
						if (callbackId != null) {
							// Here callbackId and the JSON array go into the call as bare
							// JavaScript literals, while the cancel branch passes both as quoted
							// strings.
							String basicStr = "[{\"camera\":\"true\",\"img\":\""
							    + base64String + "\"}]";
							((AdContentView) pageStack.get(pageStack.size() - 1)).webView.loadUrl("javascript:NativeBridge.resultForCallback("
							    + callbackId + "," + basicStr + ")");
						}
					}
				} else {
					// On a cancelled or failed capture, the top page is told camera "false" with
					// an empty image.
					if (callbackId != null) {
						((AdContentView) pageStack.get(pageStack.size() - 1)).webView.loadUrl("javascript:NativeBridge.resultForCallback('"
						    + callbackId
						    + "','[{\"camera\":\"false\",\"img\":\"\"}]')");
					}
				}
				break;
			default :

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		adId = intent.getStringExtra("adID");
		adUuid = intent.getStringExtra("adUUID");
		adUrl = intent.getStringExtra("adURL");
		// finish() only schedules closing, so onCreate returns right after it.
		if (adId == null || adUrl == null || adUrl.equals("")) {
			this.closeActivity();
			return;
		}
		AdLog.logDebug("Density is " + getResources().getDisplayMetrics().density);
		configureWindow();
		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.argb(180, 0, 0, 0));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
		    ViewGroup.LayoutParams.FILL_PARENT,
		    ViewGroup.LayoutParams.FILL_PARENT);
		setContentView(rootLayout, layoutParams);
		String adType = intent.getStringExtra("type");
		
		// Any type other than "internalBrowser", including a missing one, opens the dialog page.
		if (adType == null || !adType.equals("internalBrowser")) {
			openDialogAd(adId, adUrl);
		} else {
			openWebPage(adUrl);
		}
		// The background preload starts after the first page is already loading.
		preloadInBackground(adId, adUrl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "分享网页");
		menu.add(0, 2, 0, "在系统浏览器中打开");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {		
		// Stops loading on every page, cancels all of this app's notifications and sets
		// AdState.cache to null before the superclass call.
		if (pageStack != null) {
			Iterator pageIterator = pageStack.iterator();
			while (pageIterator.hasNext()) {
				AdContentView page = (AdContentView) pageIterator.next();
				if (page.webView != null) {
					page.webView.stopLoading();
				}
			}
		}
		NotificationManager mNMgr = (NotificationManager) this.
			    	getSystemService(NOTIFICATION_SERVICE);
		mNMgr.cancelAll();
		AdState.cache = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU :
				// The menu key is consumed, so no menu opens, unless the top page is a
				// WebPageView; in that case it falls through to the default handling.
				if (pageStack.isEmpty() || !(pageStack.get(pageStack.size() - 1) instanceof WebPageView)) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_BACK :
				goBack();
				// Back is always consumed here; closing happens inside goBack.
				return true;
		}

		super.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Assumes a non-empty stack. Item 1 shares the page URL as plain text; item 2 opens it in
		// an external viewer and records a tracking event with the codes "109" and "209".
		if (pageStack.get(pageStack.size() - 1) instanceof WebPageView) {
			WebPageView webPage = (WebPageView) pageStack.get(pageStack.size() - 1);
			if (webPage == null)
				return false;

			String url = webPage.url;

			switch (item.getItemId()) {
				case 1 :
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, url);
					startActivity(intent);
					break;

				case 2 :
					Uri uri = Uri.parse(url);
					Intent open = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(open);
					AdTracker.getInstance().recordAdUrlEvent("109", adId, adUuid,
					    "209", trackingTag);
					break;
			}
		}

		return false;
	}

	@Override
	protected void onPause() {
		// Sensors pause before the superclass call and resume before its onResume, mirroring the
		// activity's visibility.
		SensorHub.getInstance(this).pauseSensors();
		super.onPause();
	}

	@Override
	protected void onResume() {
		SensorHub.getInstance(this).resumeSensors();
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
