/*
 * An in-ad browser page built around AdContentView.show. loadUrl first puts a white strip at the
 * top of contentLayout, holding a progress bar with an address field over it. It then hands the
 * URL and three handlers to show, tunes the resulting webView, and adds a translucent bottom
 * toolbar with reload, back, forward and close buttons. Toolbar taps go through NavClickListener
 * with codes 1 to 4. updateNavButtons keeps back and forward in step with the web history, and it
 * relies on buttons created by loadUrl.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class WebPageView extends AdContentView
{
	RelativeLayout progressContainer;
	ProgressBar progressBar;
	ImageView backButton;
	ImageView forwardButton;
	
	/**
	 * Set in the constructor; it multiplies the 32 and 40 unit heights, so at 1.5 the toolbar is
	 * 60 px tall.
	 */
	private float density = 0;
	long timestamp = 0L;
	BorderedEditText adState; // the address field
	/**
	 * Holds the last URL passed to loadUrl; starts empty.
	 */
	protected String url = "";
	private int buttonWidth;
	private int buttonHeight;
	private int barHeight;
	private int titleHeight;
	
	protected WebPageView(Context context, String adId, String ac){
		super(context, adId, ac);
		
		density = context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Package-visible, unlike the other handlers, and not one of the three passed to show.
	 */
	Handler uiHandler = new PageStartHandler(this);
	
	private Handler loadHandler = new ProgressHandler(this);
	
	private Handler progressHandler = new PageErrorHandler(this);
	
	/**
	 * Each button's icon and enabled state follow canGoBack or canGoForward, so it greys out and
	 * ignores taps at that end of the history. backButton and forwardButton must already exist.
	 */
	void updateNavButtons(){
		if(webView != null){
			backButton.setImageBitmap(ThemeDrawables.createRewindIcon(webView.canGoBack(), 48, 48));
			backButton.setEnabled(webView.canGoBack());
			
			forwardButton.setImageBitmap(ThemeDrawables.createPlayIcon(webView.canGoForward(), 48, 48));
			forwardButton.setEnabled(webView.canGoForward());
		}
	}
	
	/**
	 * Builds the same toolbar and spacer as the end of loadUrl, for the given context.
	 */
	private void initToolbar(Context context){
		LinearLayout toolbar = new LinearLayout(context);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(40 * density)));
		toolbar.setBackgroundColor(Color.argb(68, 68, 68, 68));
		
		ImageView reloadButton = new ImageView(context);
		reloadButton.setImageBitmap(ThemeDrawables.createRefreshIcon(48, 48));
		reloadButton.setOnClickListener(new NavClickListener(this, 1));
		reloadButton.setBackgroundDrawable(ThemeDrawables.createPressedOverlay());
		toolbar.addView(reloadButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		
		backButton = new ImageView(context);
		backButton.setImageBitmap(ThemeDrawables.createRewindIcon(false, 48, 48));
		backButton.setOnClickListener(new NavClickListener(this, 2));
		backButton.setBackgroundDrawable(ThemeDrawables.createPressedOverlay());
		toolbar.addView(backButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		
		forwardButton = new ImageView(context);
		forwardButton.setImageBitmap(ThemeDrawables.createPlayIcon(false, 48, 48));
		forwardButton.setOnClickListener(new NavClickListener(this, 3));
		forwardButton.setBackgroundDrawable(ThemeDrawables.createPressedOverlay());
		toolbar.addView(forwardButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		
		ImageView closeButton = new ImageView(context);
		closeButton.setImageBitmap(ThemeDrawables.createCloseIcon(48, 48));
		closeButton.setOnClickListener(new NavClickListener(this, 4));
		closeButton.setBackgroundDrawable(ThemeDrawables.createPressedOverlay());
		toolbar.addView(closeButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * density));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		addView(toolbar, layoutParams);
		
		TextView topbar = new TextView(context);
		
		contentLayout.addView(topbar, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * density)));
	}
	
	/**
	 * Builds the same top strip as the start of loadUrl; the url is shown in the address field but
	 * not stored.
	 */
	private void initProgressBar(Context context, String url){
		progressContainer = new RelativeLayout(context);
		progressContainer.setBackgroundColor(Color.WHITE);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		
		if (AdInstance.setFieldValue(progressBar, "mIndeterminateOnly", new Boolean(false)) == false) {
			AdInstance.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
		}
		
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setMax(100);
		progressBar.setProgressDrawable(ThemeDrawables.createProgressDrawable(progressBar));
		progressContainer.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		adState = new BorderedEditText(context);
			
		adState.setSingleLine();
		adState.setGravity(Gravity.CENTER_VERTICAL);
		adState.setHighlightColor(Color.argb(255, 66, 23, 73));
		adState.setPadding(5, 0, 0, 0);
		adState.setText(url);
		adState.setBackgroundColor(Color.argb(0, 100, 25, 25));
		adState.setOnTouchListener(new InputTouchListener(this));
				
		progressContainer.addView(adState, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER));
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(32 * density));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		contentLayout.addView(progressContainer, layoutParams);
	}
	
	private void updateDensity(Context context){
		density = context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * The top strip goes into contentLayout before show, webView is used only after show has run,
	 * and the toolbar is added to this layout last.
	 */
	@SuppressWarnings("deprecation")
	protected final void loadUrl(String url){
		Context context = getContext();
		
		// The progress bar and the address field both fill this container, so the field sits over
		// the bar.
		progressContainer = new RelativeLayout(context);
		progressContainer.setBackgroundColor(Color.WHITE);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
				
		// When the first private field name cannot be set, setFieldValue returns false and the
		// alternate name is tried; setIndeterminate(false) follows either way.
		if (AdInstance.setFieldValue(progressBar, "mIndeterminateOnly", new Boolean(false)) == false) {
			AdInstance.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
		}
		
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setMax(100);
		// With max 100, setProgress(n) fills n percent of the strip.
		progressBar.setProgressDrawable(ThemeDrawables.createProgressDrawable(progressBar));
		progressContainer.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		adState = new BorderedEditText(context);
			
		adState.setSingleLine();
		adState.setGravity(Gravity.CENTER_VERTICAL);
		adState.setHighlightColor(Color.argb(255, 66, 23, 73));
		adState.setPadding(5, 0, 0, 0);
		// The address field starts with the loaded URL; its background alpha of 0 leaves the
		// progress bar visible behind the text.
		adState.setText(url);
		adState.setBackgroundColor(Color.argb(0, 100, 25, 25));
		adState.setOnTouchListener(new InputTouchListener(this));
				
		progressContainer.addView(adState, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER));
		
		// 32 density units tall and pinned to the top; -1 is RelativeLayout.TRUE for the rule.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(32 * density));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		contentLayout.addView(progressContainer, layoutParams);
		
		this.url = url;
		
		// Handlers go in the order loadHandler, navHandler, progressHandler. navHandler is
		// declared at the end of the class but, like every field initializer, is assigned before
		// the constructor body runs, so it is not null here.
		super.show(url, loadHandler, navHandler, progressHandler);
		
		webView.getSettings().setSupportZoom(true);
		// Wide viewport honours the page's own viewport width, and with overview mode off the page
		// keeps its normal scale instead of zooming out to fit.
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(true);

		int sdkVersion = Build.VERSION.SDK_INT;
		
		// The bridge is exposed to page scripts as window.js only from API 17, where only
		// @JavascriptInterface methods are reachable; older versions get no bridge at all.
		if (sdkVersion >= 17) {
			webView.addJavascriptInterface(new ReportSender(this), "js");
		}
		
		Context toolbarContext = getContext();
		
		LinearLayout toolbar = new LinearLayout(toolbarContext);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(40 * density)));
		// Translucent grey: alpha 68 of 255 over a grey of 68.
		toolbar.setBackgroundColor(Color.argb(68, 68, 68, 68));
		
		ImageView reloadButton = new ImageView(toolbarContext);
		reloadButton.setImageBitmap(ThemeDrawables.createRefreshIcon(48, 48));
		// Codes 1 to 4 tell NavClickListener which button fired: reload, back, forward and close,
		// matching the icons.
		reloadButton.setOnClickListener(new NavClickListener(this, 1));
		reloadButton.setBackgroundDrawable(ThemeDrawables.createPressedOverlay());
		// Weight 1 on each of the four WRAP_CONTENT buttons splits the spare width equally among
		// them.
		toolbar.addView(reloadButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		
		backButton = new ImageView(toolbarContext);
		// Back and forward start with the disabled icon until updateNavButtons refreshes them.
		backButton.setImageBitmap(ThemeDrawables.createRewindIcon(false, 48, 48));
		backButton.setOnClickListener(new NavClickListener(this, 2));
		backButton.setBackgroundDrawable(ThemeDrawables.createPressedOverlay());
		toolbar.addView(backButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		
		forwardButton = new ImageView(toolbarContext);
		forwardButton.setImageBitmap(ThemeDrawables.createPlayIcon(false, 48, 48));
		forwardButton.setOnClickListener(new NavClickListener(this, 3));
		forwardButton.setBackgroundDrawable(ThemeDrawables.createPressedOverlay());
		toolbar.addView(forwardButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		
		ImageView closeButton = new ImageView(toolbarContext);
		closeButton.setImageBitmap(ThemeDrawables.createCloseIcon(48, 48));
		closeButton.setOnClickListener(new NavClickListener(this, 4));
		closeButton.setBackgroundDrawable(ThemeDrawables.createPressedOverlay());
		toolbar.addView(closeButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		
		RelativeLayout.LayoutParams toolbarLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * density));
		// Pinned to the bottom of this view, 40 density units tall.
		toolbarLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		addView(toolbar, toolbarLayout);
		
		// An empty 40-unit TextView is added to contentLayout after the top strip, using
		// RelativeLayout params with no position rules.
		TextView topbar = new TextView(toolbarContext);
		contentLayout.addView(topbar, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * density)));
	}
	
	private Handler navHandler = new ScriptDataHandler(this);
}
