/*
 * A dialog-style ad view that hands a URL to AdContentView.show and then lays overlays on top of
 * it. The overlays are a close button at the top right, a corner badge at the bottom right and a
 * thin progress bar along the bottom. Three handlers and the close button's AdClickListener are
 * all bound to this view, and two of the handlers go to show. showCloseButton reveals the close
 * button, which starts invisible. hideAndClose stops the page and asks the hosting MultiAD to go
 * back, so loadUrl must run before either of them.
 */
package com.mt.airad;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class AdDialogView extends AdContentView
{
	ImageButton closeButton;
	ProgressBar progressBar;
	
	/**
	 * Screen density read in the constructor; it scales the sizes below, e.g. 60 at density 2.0
	 * gives a 120 px margin.
	 */
	private float density = 0;
	
	protected AdDialogView(Context context, String adId, String ac){
		super(context, adId, ac);
		
		density = context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Field initializers run after the super constructor returns, so these handlers are already
	 * set when loadUrl passes two of them to show.
	 */
	Handler loadHandler = new AdHideHandler(this);
	
	private Handler progressHandler = new AdProgressHandler(this);
	
	private Handler closeHandler = new AdShowHandler(this);
		
	/**
	 * Builds the same three overlays as loadUrl, in the same order, without loading a page.
	 */
	private void initViews(){
		if (AdImages.closeImage == null || AdImages.cornerImage == null) {
			ImageCache.init(getContext());
			ImageCache.getInstance().getStatus();
		}
		
		closeButton = new ImageButton(getContext());
		closeButton.setOnClickListener(new AdClickListener(this));
		
		if (AdImages.closeImage != null) {
			closeButton.setImageBitmap(AdImages.closeImage);
			
			RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(50, 50);
			closeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLayout.topMargin = 10;
			closeLayout.rightMargin = 10;
			closeButton.setBackgroundColor(0);
			closeButton.setVisibility(View.INVISIBLE);
			addView(closeButton, closeLayout);
			
		}
		
		if (AdImages.cornerImage != null) {
			ImageView box = new ImageView(getContext());
			box.setImageBitmap(AdImages.cornerImage);
			int boxW = (int) (AdImages.cornerImage.getWidth() * density);
			int boxH = (int) (AdImages.cornerImage.getHeight() * density);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(boxW, boxH);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(box, layoutParams);
		}
		
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
				
		if (AdInstance.setFieldValue(progressBar, "mIndeterminateOnly", new Boolean(false)) == false) {
			AdInstance.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
		}
		
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setMinimumHeight((int)(20 * density));
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 10);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins((int)(60 * density), 0, (int)(60 * density), (int)(10 * density));
		progressBar.setProgressDrawable(ThemeDrawables.createSeekBarDrawable(progressBar));
		addView(progressBar, layoutParams);
	}
	
	private void updateDensity(Context context){
		density = context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Creates the bottom progress bar exactly as loadUrl does and overwrites the progressBar
	 * field.
	 */
	private void addProgressBar(){
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		
		if (AdInstance.setFieldValue(progressBar, "mIndeterminateOnly", new Boolean(false)) == false) {
			AdInstance.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
		}
		
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setMinimumHeight((int)(20 * density));
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 10);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins((int)(60 * density), 0, (int)(60 * density), (int)(10 * density));
		progressBar.setProgressDrawable(ThemeDrawables.createSeekBarDrawable(progressBar));
		addView(progressBar, layoutParams);
	}
	
	/**
	 * Adds the corner badge only when AdImages.cornerImage is present, scaled by density.
	 */
	private void addImage(){
		
		if (AdImages.cornerImage != null) {
			ImageView box = new ImageView(getContext());
			box.setImageBitmap(AdImages.cornerImage);
			int boxW = (int) (AdImages.cornerImage.getWidth() * density);
			int boxH = (int) (AdImages.cornerImage.getHeight() * density);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(boxW, boxH);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(box, layoutParams);
		}
		
	}
	
	/**
	 * Always replaces closeButton, but attaches it to the layout only when a close bitmap exists.
	 */
	private void addCloseButton(){
		closeButton = new ImageButton(getContext());
		closeButton.setOnClickListener(new AdClickListener(this));
		
		if (AdImages.closeImage != null) {
			closeButton.setImageBitmap(AdImages.closeImage);
			
			RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(50, 50);
			closeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLayout.topMargin = 10;
			closeLayout.rightMargin = 10;
			closeButton.setBackgroundColor(0);
			closeButton.setVisibility(View.INVISIBLE);
			addView(closeButton, closeLayout);
			
		}
	}
	
	/**
	 * Needs the closeButton created by loadUrl; the visibility check makes repeated calls do
	 * nothing.
	 */
	void showCloseButton(){
		if(closeButton.getVisibility() != View.VISIBLE){
			closeButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Any exception, such as a context that is not a MultiAD, is caught and only clears the
	 * progress bar reference, so the caller never sees a failure.
	 */
	void hideAndClose(){
		try{
			webView.stopLoading();
			
			if(progressBar != null){
				progressBar = null;
			}
			
			closeButton.setClickable(false);
			closeButton.setVisibility(View.GONE);
			
			// The view's context must be the MultiAD activity; going back is delegated to it.
			MultiAD parent = (MultiAD) getContext();
			parent.goBack();
		}catch(Exception e){
			if(progressBar != null){
				progressBar = null;
			}
		}
	}
	
	/**
	 * show runs first with progressHandler and closeHandler. The overlays added after it become
	 * later children of this layout, so they draw above the earlier ones.
	 */
	protected final void loadUrl(String url) {
		
		super.show(url, progressHandler, closeHandler);
		
		// If either shared bitmap is missing, the image cache is set up first; the null checks
		// below still skip any overlay whose bitmap stays null.
		if (AdImages.closeImage == null || AdImages.cornerImage == null) {
			ImageCache.init(getContext());
			ImageCache.getInstance().getStatus();
		}
		
		// A new button is created on every call and replaces any earlier one in the field.
		closeButton = new ImageButton(getContext());
		closeButton.setOnClickListener(new AdClickListener(this));
		
		if (AdImages.closeImage != null) {
			closeButton.setImageBitmap(AdImages.closeImage);
			
			// Fixed at 50x50 pixels with 10 px margins; unlike the corner badge, it is not scaled
			// by density.
			RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(50, 50);
			closeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLayout.topMargin = 10;
			closeLayout.rightMargin = 10;
			closeButton.setBackgroundColor(0);
			// Starts transparent and invisible until showCloseButton reveals it.
			closeButton.setVisibility(View.INVISIBLE);
			addView(closeButton, closeLayout);
			
		}
		
		if (AdImages.cornerImage != null) {
			ImageView box = new ImageView(getContext());
			box.setImageBitmap(AdImages.cornerImage);
			// Badge size is the bitmap size times density, e.g. a 20x12 bitmap at density 1.5
			// becomes 30x18 px.
			int boxW = (int) (AdImages.cornerImage.getWidth() * density);
			int boxH = (int) (AdImages.cornerImage.getHeight() * density);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(boxW, boxH);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(box, layoutParams);
		}
		
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		
		// setFieldValue reports success as a boolean. When the first private ProgressBar field
		// name cannot be set, the alternate name is tried, and setIndeterminate(false) follows in
		// both cases.
		if (AdInstance.setFieldValue(progressBar, "mIndeterminateOnly", new Boolean(false)) == false) {
			AdInstance.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
		}
		
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		// The minimum height is 20 density-scaled pixels, but the layout below gives the bar a
		// fixed height of 10 px.
		progressBar.setMinimumHeight((int)(20 * density));
		progressBar.setMax(100);
		// Starts GONE, so it takes no layout space.
		progressBar.setVisibility(View.GONE);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 10);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Inset 60 density units from each side and 10 from the bottom; at density 2.0 that is
		// 120, 120 and 20 px.
		layoutParams.setMargins((int)(60 * density), 0, (int)(60 * density), (int)(10 * density));
		progressBar.setProgressDrawable(ThemeDrawables.createSeekBarDrawable(progressBar));
		addView(progressBar, layoutParams);
	}
}
