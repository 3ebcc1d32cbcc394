/*
 * Click listener that offers the downloaded image to other apps through an ATTACH_DATA intent, and
 * shows a toast when no app can take it.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class SetWallpaperClickListener implements View.OnClickListener {
	private DownloadDialogs owner;
	private final String fileName;
	private final Context context;

	SetWallpaperClickListener(DownloadDialogs owner, final String fileName,
			final Context context) {
		this.owner = owner;
		this.fileName = fileName;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		String uriString = "file:///sdcard/download/" + fileName;
		Intent newIntent = DownloadDialogs.buildAttachIntent(Uri
				.parse(uriString), "image/*");
		newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(newIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "找不到可以设置壁纸的应用。",
					Toast.LENGTH_SHORT).show();
			AdLog.logException("openDialog", e);
		}
	}
}
