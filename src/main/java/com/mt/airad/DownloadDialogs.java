/*
 * Builds and shows the dialogs that follow a download into the download folder on external
 * storage. The four show methods pass a title, a button label and a click listener to showDialog.
 * showDialog lays out a title, the save location, an optional preview image, and two buttons: the
 * action button and a dismiss button. Several click listeners in the package call back into
 * openFile or buildAttachIntent to hand the file to other apps. getInstance hands out one shared
 * instance.
 */
package com.mt.airad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

final class DownloadDialogs {

	static Intent buildAttachIntent(Uri uri, String mimeType) {
		String scheme = uri.getScheme();
		if (scheme.equals("file")) {
			String name = uri.getPath();
			int dotIndex = name.lastIndexOf('.');
			if (dotIndex != -1) {
				MimeTypeMap mtm = MimeTypeMap.getSingleton();
				mimeType = mtm.getMimeTypeFromExtension(uri.getPath()
						.substring(dotIndex + 1).toLowerCase());
			}
		}
		Intent intent = new Intent("android.intent.action.ATTACH_DATA");
		intent.setDataAndType(uri, mimeType);
		intent.putExtra("mimeType", mimeType);
		return intent;
	}

	/**
	 * Created on the first getInstance call and returned on every later one.
	 */
	private static DownloadDialogs instance = null;

	private DownloadDialogs() {
	}

	protected static DownloadDialogs getInstance() {
		if (instance == null)
			instance = new DownloadDialogs();
		return instance;
	}

	/**
	 * Does nothing for a null or empty filename or for a finishing activity; context must be an
	 * Activity, since it is cast for isFinishing and for the display height.
	 */
	private void showDialog(final Context context, final String filename,
			final String title, final String buttonText,
			final View.OnClickListener listener) {
		if (filename == null || filename.equals(""))
			return;
		if (((Activity) context).isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);		
		final AlertDialog dialog = builder.create();
		final LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Shared by the save-location text and the preview image, so tapping either opens the file
		// without closing the dialog.
		View.OnClickListener openClickListener = new OpenDownloadClickListener(this, context, filename);
		// title
		TextView titleTv = new TextView(context);
		titleTv.setText(title);
		titleTv.setPadding(0, 0, 0, 20);
		titleTv.setTextSize(18);
		titleTv.setTextColor(Color.argb(0xff, 0x16, 0x16, 0x16));
		titleTv.setGravity(Gravity.CENTER);
		root.addView(titleTv, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		// separator
		ImageView separator0 = new ImageView(context);
		int sepDensity = -1;
		separator0.setImageDrawable(ThemeDrawables.createHighlightDrawable(0,
				sepDensity, 20));
		root.addView(separator0, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		// save location
		TextView saveLocView = new TextView(context);
		saveLocView.setText("文件保存在SD卡 /download/" + filename);
		saveLocView.setPadding(0, 20, 0, 20);
		saveLocView.setTextSize(14);
		saveLocView.setTextColor(Color.argb(0xff, 0x37, 0x37, 0x37));
		saveLocView.setOnClickListener(openClickListener);
		root.addView(saveLocView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// image
		String pathName = Environment.getExternalStorageDirectory()
				+ "/download/" + filename;
		// decodeFile returns null for a missing or non-image file, and then no preview is added.
		Bitmap bmp = BitmapFactory.decodeFile(pathName);
		if (bmp != null) {
			ImageView imgView = new ImageView(context);
			imgView.setClickable(true);
			imgView.setOnClickListener(openClickListener);
			imgView.setImageBitmap(bmp);
			imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgView.setPadding(0, 20, 0, 20);
			// Preview height is a third of the display height, e.g. 640 pixels on a
			// 1920-pixel-high display.
			int imgHeight = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getHeight() / 3;
			
			root.addView(imgView, new LayoutParams(LayoutParams.WRAP_CONTENT,
					imgHeight));
		}

		// separator1
		ImageView separator = new ImageView(context);
		int density = -1;
		separator.setImageDrawable(ThemeDrawables.createHighlightDrawable(0,
				density, 20));
		root.addView(separator, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// bottom layout
		View.OnTouchListener onTouchListener = new ButtonTouchListener(this);
		LinearLayout bottomLay = new LinearLayout(context);
		bottomLay.setPadding(0, 20, 0, 0);
		// Equal weight 1.0 on both buttons makes them split the row's width evenly.
		LinearLayout.LayoutParams btnParas = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, (float) 1.0);
		btnParas.setMargins(5, 0, 5, 0);
		bottomLay.setOrientation(LinearLayout.HORIZONTAL);
		final int buttonMinHeight = -2;
		int buttonMinWidth = -2;
		int buttonCornerRadius = 5;
		// open button
		Button openBtn = new Button(context);
		openBtn.setText(buttonText);
		openBtn.setOnTouchListener(onTouchListener);
		// A supplied listener replaces the default open-and-dismiss action; none of the listeners
		// passed by the show methods below dismisses the dialog.
		if (listener != null) {
			openBtn.setOnClickListener(listener);
		} else {
			openBtn
					.setOnClickListener(new OpenAndDismissClickListener(this, context, filename,
							dialog));
		}
		openBtn.setBackgroundDrawable(ThemeDrawables.createGrayBackground(
				buttonCornerRadius, buttonMinHeight, buttonMinWidth));
		bottomLay.addView(openBtn, btnParas);
		// dismiss button
		Button dismissBtn = new Button(context);
		dismissBtn.setText("返回");
		dismissBtn.setOnTouchListener(onTouchListener);
		dismissBtn.setOnClickListener(new DismissClickListener(this, dialog));
		dismissBtn.setBackgroundDrawable(ThemeDrawables.createGrayBackground(
				buttonCornerRadius, buttonMinHeight, buttonMinWidth));
		bottomLay.addView(dismissBtn, btnParas);
		root.addView(bottomLay, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		root.setPadding(20, 20, 20, 20);
		int rootBgColor = -1;
		root.setBackgroundColor(rootBgColor);
		int cornerRadius = 20;
		root.setBackgroundDrawable(ThemeDrawables.createRoundedBackground(
				cornerRadius, rootBgColor, -2));
		
		// outer container with side padding
		LinearLayout scrollRoot = new LinearLayout(context);
		scrollRoot.setPadding(20, 0, 20, 0);
		scrollRoot.addView(root);

		// setContentView runs after show() because AlertDialog installs its own layout when first
		// shown, which would overwrite content set earlier.
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setContentView(scrollRoot);
	}

	static void openFile(Context context, String filename) {
		String fileUrl = "file:///sdcard/download/" + filename;
		String mimeType = AdUtils.getMimeType(new File(fileUrl));
		Intent newIntent;
		if (mimeType.equals("*/*")) {
			String fileUrl0 = "file:///sdcard/download/" + filename;
			newIntent = new Intent(Intent.ACTION_GET_CONTENT);
			newIntent.setDataAndType(Uri.parse(fileUrl0), "*/*");
		} else {
			newIntent = new Intent(Intent.ACTION_VIEW);
			newIntent.setDataAndType(Uri.parse(fileUrl), mimeType);
		}
		try {
			context.startActivity(newIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "找不到应用来打开文件。", Toast.LENGTH_SHORT).show();
			AdLog.logException("openFile", e);
		}
	}

	protected final void showImageDownloadDialog(final Context context,
			final Intent intent, final String fileName) {
		// The caller's intent is passed on; ShareImageClickListener attaches the file to it as a
		// stream before starting it.
		showDialog(context, fileName, "图片下载完毕", "在应用中打开",new ShareImageClickListener(this, fileName, intent, context));
	}

	protected final void showFileDownloadDialog(final Context context,
			String filename) {
		showDialog(context, filename, "文件下载完毕", "打开", new OpenFileClickListener(this, context, filename));
	}

	protected final void showWallpaperDialog(final Context context,
			final String filename) {
		showDialog(context, filename, "图片下载完毕", "设置为", new SetWallpaperClickListener(this, filename, context));
	}

	protected final void showImageDialog(final Context context, String filename) {
		showDialog(context, filename, "图片下载完毕", "打开", new OpenImageClickListener(this, context, filename));
	}
}
