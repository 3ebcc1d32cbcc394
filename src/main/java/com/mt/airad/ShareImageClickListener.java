/*
 * Click listener that adds the downloaded image as EXTRA_STREAM to an intent supplied by the
 * caller and starts it, reporting failures instead of throwing.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

final class ShareImageClickListener implements View.OnClickListener {
	private DownloadDialogs owner;
	private final String fileName;
	private final Intent intent;
	private final Context context;
	
	ShareImageClickListener(DownloadDialogs owner, final String fileName, final Intent intent, final Context context) {
		this.fileName = fileName;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// The path uses the external storage root, the same place showDialog loads the preview
		// from.
		String uriString = Environment.getExternalStorageDirectory()
		+ "/download/" + fileName;
		// The intent is reused across clicks; putExtra overwrites the previous stream under the
		// same key.
		intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri
				.fromFile(new java.io.File(uriString)));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context,
					"找不到指定应用来分享图片。", Toast.LENGTH_SHORT)
					.show();
			AdLog.logException("openDialog", e);
		} catch (RuntimeException e) {
			// From API 24 a file:// stream may not leave the app (FileUriExposedException).
			AdLog.logException("openDialog", e);
		}
	}
}
