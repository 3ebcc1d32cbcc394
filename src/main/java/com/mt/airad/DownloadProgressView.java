/*
 * Builds a download progress row in code. A cancel button sits on the right, a horizontal 0 to 100
 * bar fills the space to its left, and percent and hint text fields are laid over the bar.
 * updateProgress keeps the bar and the percent text in step, showImage adds a decoded image, and
 * hide takes the whole view out of layout. Cancel button id 1026 is what the bar's LEFT_OF rule
 * uses to place itself.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class DownloadProgressView extends RelativeLayout {
	/**
	 * Every dp size below is multiplied by this; for example, 64 dp at density 1.5 gives 96 px.
	 */
	private float density = 0;
	private Button cancelButton;
	private ProgressBar progressBar;
	private BorderedEditText percentText;
	private int lastProgress;
	
	private DownloadProgressView(Context context, String hint) {
		super(context);
		
		// Density must be read before any child is built, because the button and bar sizes scale
		// by it.
		this.density = context.getResources().getDisplayMetrics().density;
		LayoutParams layoutParams;
		
		/*======The setting details of layout goes here*/
		
		setBackgroundColor(0);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		cancelButton = new Button(context);
		// The progress bar's LEFT_OF rule refers to this id, so the two must change together.
		cancelButton.setId(1026);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(ThemeDrawables.createPressedColorStateList());
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setTextSize(18);
		cancelButton.setEnabled(true);
		cancelButton.setClickable(true);
		// The background drawable is sized 64 by 32 dp, the same as the button's layout size
		// below.
		cancelButton.setBackgroundDrawable(ThemeDrawables.createSelectorDrawable((int) (DownloadProgressView.this.density * 64),(int) (DownloadProgressView.this.density * 32)));
		cancelButton.setText(context.getResources().getString(android.R.string.cancel));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		layoutParams = new LayoutParams((int) (DownloadProgressView.this.density * 64), (int) (DownloadProgressView.this.density * 32));
		// The button is pinned to the right edge, and the bar is then laid out to its left.
		layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
		addView(cancelButton, layoutParams);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Turns off the bar's indeterminate-only field by reflection so that determinate progress
		// is drawn. If setting the first field name reports failure, the second name is tried.
		if(!AdInstance.setFieldValue(progressBar, "mIndeterminateOnly", new Boolean(false))) {
			AdInstance.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
		}
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		// Progress is a percentage, so values passed to updateProgress map directly onto the bar.
		progressBar.setMax(100);
		progressBar.setProgressDrawable(ThemeDrawables.createProgressDrawable(progressBar));
		// Full width but bounded on the right by the button, and 32 dp high to match it.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (DownloadProgressView.this.density * 32));
		layoutParams.addRule(LEFT_OF, 1026);
		// The 2 px right gap is not scaled by density.
		layoutParams.setMargins(0, 0, 2, 0);
		addView(progressBar, layoutParams);
		
		percentText = new BorderedEditText(context);
		percentText.setSingleLine();
		percentText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		percentText.setHighlightColor(Color.argb(255, 0x42, 0x17, 0x49));
		percentText.setPadding(0, 0, 5, 0);
		percentText.setText("0%");
		percentText.setBackgroundColor(Color.argb(0, 0x64, 0x19, 0x19));
		// This listener consumes every touch, so touches never reach the text field's own
		// handling.
		percentText.setOnTouchListener(new ProgressTextTouchListener(this));
		
		BorderedEditText hintText = new BorderedEditText(context);
		hintText.setSingleLine();
		hintText.setGravity(Gravity.CENTER_VERTICAL);
		hintText.setHighlightColor(Color.argb(255, 0x42, 0x17, 0x49));
		hintText.setPadding(5, 0, 0, 0);
		hintText.setText("图片加载中");
		hintText.setBackgroundColor(Color.argb(0, 0x64, 0x19, 0x19));
		hintText.setOnTouchListener(new HintTextTouchListener(this));
		
		// Both text fields reuse the bar's layout params, so they cover the same area as the bar.
		// Percent is right-aligned and hint is left-aligned, and both backgrounds are fully
		// transparent.
		addView(percentText, layoutParams);
		addView(hintText, layoutParams);
	}

	/**
	 * The null checks cover calls made before the views exist. Values are not clamped here, so 150
	 * shows "150%" while the bar itself stops at its max of 100.
	 */
	private void updateProgress(int newProgress) {
		if(progressBar != null) {
			progressBar.setProgress(newProgress);
		}
		if(percentText != null) {
			percentText.setText(newProgress + "%");
		}
	}
	
	private void loadDensity(Context context){
		this.density = context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Builds the same children as the constructor but shows the given hint text. It reads density,
	 * so density must already be set (see loadDensity); otherwise every dp size becomes 0.
	 */
	private void setupLayout(Context context,String hint) {
		
		LayoutParams layoutParams;
		setBackgroundColor(0);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		cancelButton = new Button(context);
		cancelButton.setId(1026);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(ThemeDrawables.createPressedColorStateList());
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setTextSize(18);
		cancelButton.setEnabled(true);
		cancelButton.setClickable(true);
		cancelButton.setBackgroundDrawable(ThemeDrawables.createSelectorDrawable((int) (DownloadProgressView.this.density * 64),(int) (DownloadProgressView.this.density * 32)));
		cancelButton.setText(context.getResources().getString(android.R.string.cancel));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		layoutParams = new LayoutParams((int) (DownloadProgressView.this.density * 64), (int) (DownloadProgressView.this.density * 32));
		layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
		addView(cancelButton, layoutParams);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		if(!AdInstance.setFieldValue(progressBar, "mIndeterminateOnly", new Boolean(false))) {
			AdInstance.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
		}
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setMax(100);
		progressBar.setProgressDrawable(ThemeDrawables.createProgressDrawable(progressBar));
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (DownloadProgressView.this.density * 32));
		layoutParams.addRule(LEFT_OF, 1026);
		layoutParams.setMargins(0, 0, 2, 0);
		addView(progressBar, layoutParams);
		
		percentText = new BorderedEditText(context);
		percentText.setSingleLine();
		percentText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		percentText.setHighlightColor(Color.argb(255, 0x42, 0x17, 0x49));
		percentText.setPadding(0, 0, 5, 0);
		percentText.setText("0%");
		percentText.setBackgroundColor(Color.argb(0, 0x64, 0x19, 0x19));
		percentText.setOnTouchListener(new ProgressTextTouchListener(this));
		
		BorderedEditText hintText = new BorderedEditText(context);
		hintText.setSingleLine();
		hintText.setGravity(Gravity.CENTER_VERTICAL);
		hintText.setHighlightColor(Color.argb(255, 0x42, 0x17, 0x49));
		hintText.setPadding(5, 0, 0, 0);
		hintText.setText(hint);
		hintText.setBackgroundColor(Color.argb(0, 0x64, 0x19, 0x19));
		hintText.setOnTouchListener(new HintTextTouchListener(this));
		
		addView(percentText, layoutParams);
		addView(hintText, layoutParams);
	}
	
	/**
	 * inSampleSize 2 decodes at half width and half height, so a quarter of the pixels. The image
	 * goes in a full-width view 200 dp high with a 32 dp bottom margin. If decoding fails the
	 * bitmap is null, and only the red background shows.
	 */
	private void showImage(String imageFile){
		ImageView imageView = new ImageView(this.getContext());
		imageView.setBackgroundColor(0xffff0000);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile, options);
		imageView.setImageBitmap(bitmap);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * density));
		layoutParams.setMargins(0, 0, 0, (int) (32 * density));
		addView(imageView, layoutParams);
	}
	
	/**
	 * GONE removes the view from layout as well as from sight, and nothing here makes it visible
	 * again.
	 */
	protected final void hide() {
		setVisibility(GONE);
	}
}
