/*
 * Click listener that opens the named downloaded image via openFile, which picks the viewer from
 * the file's MIME type; the dialog stays open.
 */
package com.mt.airad;

import android.content.Context;
import android.view.View;

final class OpenImageClickListener implements View.OnClickListener {
	private DownloadDialogs owner;
	private final Context context;
	private final String fileName;

	OpenImageClickListener(DownloadDialogs owner, final Context context,
			final String fileName) {
		this.owner = owner;
		this.context = context;
		this.fileName = fileName;
	}

	@Override
	public final void onClick(View v) {
		DownloadDialogs.openFile(context, fileName);
	}
}
