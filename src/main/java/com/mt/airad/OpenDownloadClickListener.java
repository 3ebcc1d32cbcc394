/*
 * Click listener for the save-location text and the preview image; it opens the downloaded file
 * through openFile and leaves the dialog showing.
 */
package com.mt.airad;

import android.content.Context;
import android.view.View;

final class OpenDownloadClickListener implements View.OnClickListener {
	private DownloadDialogs owner;
	private final Context context;
	private final String fileName;
	
	OpenDownloadClickListener(DownloadDialogs owner, final Context context, final String fileName) {
		this.owner = owner;
		this.context = context;
		this.fileName = fileName;
	}

	@Override
	public final void onClick(View v) {
		DownloadDialogs.openFile(context, fileName);
	}
}
