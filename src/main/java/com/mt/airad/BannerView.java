/*
 * Banner ad container sized to a fixed 320x54 box scaled by display density; it starts invisible
 * with a logo view and a placeholder view as its children. requestAd posts each ad to
 * BannerLoadHandler, which either calls loadAd or calls showAd directly. loadAd installs a
 * BannerWebViewClient, and that client calls showAd when the page finishes. showAd slots the ad
 * web view in before the last child, trims older ad views, plays the swap animation and records
 * shows. HideHandler removes ad views through removeChildAt.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class BannerView extends AdContainerLayout {

	
	// Defines the Size of the Ads
	private final ViewGroup.LayoutParams bannerParams = new ViewGroup.LayoutParams(320, 54);
	/**
	 * Pixel size shared by every child, e.g. density 2.0 gives 640x108.
	 */
	RelativeLayout.LayoutParams childParams;

	private boolean isHidden;
	Context context = null;

	AdAnimator adHelper;

	private float density = 0;
	ImageView logoView = null;

	private ImageView placeholderView = null;

	private Handler loadHandler = null;

	private Handler hideHandler = null;

	private boolean running = false;

	private int slotIndex;
	
	 /**
	  * Starts true; showAd hands the old and new value to AdAnimator.playAnimation.
	  */
	 boolean noAd = true; 

	/**
	 * The context is cast to Activity for AdAnimator and PrefsStore, so any other Context throws
	 * ClassCastException.
	 */
	protected BannerView(Context context, AirAD attrs ) {
		super(context);

		this.context = context;
		adHelper = new AdAnimator((Activity) context);
		loadHandler = new BannerLoadHandler(this);
		hideHandler = new HideHandler(this);
		density = context.getResources().getDisplayMetrics().density;

		// Truncating cast: at density 1.5 this gives 480x81 pixels.
		int width = (int) (bannerParams.width * density);
		int height = (int) (bannerParams.height * density);
		childParams = new RelativeLayout.LayoutParams(width, height);
		setId(124);
		setBackgroundColor(Color.TRANSPARENT);
		// Hidden through the superclass until showAd receives an ad with a controller.
		super.setVisibility(View.INVISIBLE);
		
		// Initialize views
		logoView = new ImageView(context);
		placeholderView = new ImageView(context);
		// Children are now [logo, placeholder]; ad views are inserted between them, and the
		// index-1 checks in showAd and trimChildren depend on this order.
		addView(logoView, childParams);
		addView(placeholderView, childParams);

		
		AdManager4.setContext(getContext());
		PrefsStore.getInstance((Activity) this.context);

	}

	@Override
	public final void setLayoutParams(ViewGroup.LayoutParams params) {
		// Any size the caller passes is replaced by the fixed banner size in pixels.
		params.height = (int) (bannerParams.height * density);
		params.width = (int) (bannerParams.width * density);
		super.setLayoutParams(params);

	}

	/**
	 * HideHandler calls this before stripping the ad views.
	 */
	protected final void onHide() {
		// Nothing to do when the banner is hidden.
	}

	@Override
	public final void setVisibility(int visibility) {
		super.setVisibility(visibility);

	}

	

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Loading is deferred to loadHandler, which runs on the thread that built this view, rather
	 * than done inline.
	 */
	protected final void requestAd(AdInfo ai) {
				AdInstance ad = new AdInstance(ai);
		if (ad != null) {
			Message msg = new Message();
			msg.obj = ad;
			loadHandler.sendMessage(msg);

		}
	}

	private void postAdMessage(AdInstance ad) {
		if (ad != null) {
			Message msg = new Message();
			msg.obj = ad;
			loadHandler.sendMessage(msg);
		}
	}

	/**
	 * Reached from BannerLoadHandler when loading is skipped, or from BannerWebViewClient after
	 * the page finishes; ad.webView must already be set.
	 */
	void showAd(AdInstance ad) {

		Boolean previousAd = noAd;

		if (ad.controller != null){
			//If it have an ad , please show it.
			super.setVisibility(View.VISIBLE);
		}
		else
		{
			// An ad without a controller gets a transparent web view and leaves the banner's
			// visibility unchanged.
			ad.webView.setBackgroundColor(Color.TRANSPARENT);
		}

		WebView webView = ad.webView;
		// Detaching first is needed because addView throws if the view still has a parent; the
		// cast assumes that parent is a BannerView.
		BannerView parent = (BannerView) webView.getParent();
		if (parent != null)
			parent.removeView(webView);
		// Example: [logo, ad1, ad2, placeholder] has 4 children, so ad1 goes; an index-1 ad that
		// is not visible with 3 children is dropped too.
		if(getChildCount() > 3)
			removeChildAt(1);
		if (getChildCount() == 3 && getChildAt(1).getVisibility() != View.VISIBLE)
			removeChildAt(1);
		
		// Inserting at count minus one keeps the placeholder last.
		addView(ad.webView, getChildCount() - 1, childParams);
		
		if (getRows() == 1) {
			logoView.setImageBitmap(AdImages.placeholderBitmap);
			logoView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		if (ad.controller == null)
			noAd = true;
		else
			noAd = false;
		adHelper.playAnimation(this, previousAd, noAd);
		

		// Tracking happens only for ads with a controller whose uuid AdQueue still holds.
		if (ad.controller != null) {
			AdInstance adInstance = AdQueue.getInstance().findById(ad.controller.uuid);

			if (adInstance != null && adInstance.controller != null && ad.controller != null) {
				// On the first show the ad is marked shown, a follow-up ad is requested for the
				// same id and uuid, event 2 is sent and URL event 102 is recorded; later shows
				// record only the URL event.
				if (!adInstance.controller.shown) {
					AdLog.logDebug("bannershow AD " + ad.controller.adId);
					AdQueue.getInstance().setShown(ad, true);
					if (AdQueue.getInstance().findById(ad.controller.uuid) != null)
						AdQueue.getInstance().setShown(ad, true);

					AdManager4.getInstance().requestAdWithTarget(ad.controller.adId, ad.controller.uuid);

					AdManager3.sendEvent(context, 2);

					// The tracker is created on first use from this view's context.
					if (!AdTracker.isInitialized()) {
						AdTracker.init(getContext());
					}
					AdTracker.getInstance().recordAdUrlEvent("102", adInstance.controller.adId, adInstance.controller.uuid,
							"", adInstance.controller.host + adInstance.controller.bundleUrl);
				} else {

					if (!AdTracker.isInitialized()) {
						AdTracker.init(getContext());
					}

					AdTracker.getInstance().recordAdUrlEvent("102", adInstance.controller.adId, adInstance.controller.uuid,
							"", adInstance.controller.host + adInstance.controller.bundleUrl);

				}
			}
		}

	}

	/**
	 * Requires ad.controller to be non-null because the bridge is built from its ids;
	 * BannerLoadHandler checks this before calling.
	 */
	void loadAd(AdInstance ad) {

		JsBridge adRequest = new JsBridge(context, ad.webView, ad.controller.adId, ad.controller.uuid);
		WebViewClient webViewClient = new BannerWebViewClient(this, ad, adRequest);
		ad.webView.setWebViewClient(webViewClient);

		if (ad.controller == null)
			AdLog.logDebug("ad.addata is null");
	}

	/**
	 * Repeats the constructor's setup for an Activity context, adding another logo and placeholder
	 * to any existing children.
	 */
	private void initContext(Context context) {
		this.context = context;
		adHelper = new AdAnimator((Activity) context);
		loadHandler = new BannerLoadHandler(this);
		hideHandler = new HideHandler(this);
		density = context.getResources().getDisplayMetrics().density;

		int width = (int) (bannerParams.width * density);
		int height = (int) (bannerParams.height * density);
		childParams = new RelativeLayout.LayoutParams(width, height);
		setId(124);
		setBackgroundColor(Color.TRANSPARENT);
		super.setVisibility(View.INVISIBLE);
		logoView = new ImageView(context);
		placeholderView = new ImageView(context);
		addView(logoView, childParams);
		addView(placeholderView, childParams);
		AdManager4.setContext(getContext());
		PrefsStore.getInstance((Activity) context);

	}

	private ViewGroup.LayoutParams scaleParams(ViewGroup.LayoutParams params) {
		params.height = (int) (bannerParams.height * density);
		params.width = (int) (bannerParams.width * density);
		return params;

	}

	/**
	 * Any non-BannerView parent throws ClassCastException.
	 */
	private static void detachFromParent(WebView view) {
		BannerView parent = (BannerView) view.getParent();
		if (parent != null)
			parent.removeView(view);
	}

	/**
	 * A null previousAd throws NullPointerException on unboxing.
	 */
	private void playSwapAnimation(Boolean previousAd, boolean noAd) {
		adHelper.playAnimation(this, previousAd.booleanValue(), noAd);
	}

	private void createAnimator(Context context) {
		adHelper = new AdAnimator((Activity) context);
	}

	private void addAdView(WebView view) {
		addView(view, getChildCount() - 1, childParams);
	}

	private void initDensity(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	// Removes and destroys the web view at the given child index.
	void removeChildAt(int index) {
		// The logo and placeholder fail the WebView cast; that exception is logged and nothing is
		// removed.
		try {
			WebView child = (WebView) getChildAt(index);
			if (child != null) {
				// Removal comes before destroy because WebView.destroy expects a detached view.
				removeViewAt(index);
				child.clearHistory();
				child.clearCache(true);
				child.destroy();
			}
		} catch (Exception e) {
			AdLog.logException("removeAction", e);
		}
	}

	private void initViews(Context context) {
		setId(124);
		setBackgroundColor(Color.TRANSPARENT);
		super.setVisibility(View.INVISIBLE);
		logoView = new ImageView(context);
		placeholderView = new ImageView(context);
		addView(logoView, childParams);
		addView(placeholderView, childParams);
	}

	/**
	 * Requires a controller; the follow-up request is sent whether or not the queue holds the
	 * uuid.
	 */
	private static void markShown(AdInstance ad) {
		if (AdQueue.getInstance().findById(ad.controller.uuid) != null)
			AdQueue.getInstance().setShown(ad, true);
		AdManager4.getInstance().requestAdWithTarget(ad.controller.adId, ad.controller.uuid);
	}

	private void initManagers() {
		AdManager4.setContext(getContext());
		PrefsStore.getInstance((Activity) context);
	}

	private void applyPlaceholderForRows(int rows) {
		logoView.setImageBitmap(AdImages.placeholderBitmap);
		logoView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	private void createHandlers() {
		loadHandler = new BannerLoadHandler(this);
		hideHandler = new HideHandler(this);
	}

	/**
	 * Density must already be set, otherwise it is 0 and the children get a 0x0 size.
	 */
	private void createChildParams() {
		int width = (int) (bannerParams.width * density);
		int height = (int) (bannerParams.height * density);
		childParams = new RelativeLayout.LayoutParams(width, height);
	}

	// Drops surplus ad views, keeping the logo and placeholder views.
	private void trimChildren() {
		if (getChildCount() > 3)
			removeChildAt(1);
		if (getChildCount() == 3 && getChildAt(1).getVisibility() != View.VISIBLE)
			removeChildAt(1);
	}

	private void applyPlaceholder() {
		logoView.setImageBitmap(AdImages.placeholderBitmap);
		logoView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Removal runs on hideHandler's thread, not the caller's.
	 */
	private void requestHide() {
		hideHandler.sendEmptyMessage(0);
	}

}
