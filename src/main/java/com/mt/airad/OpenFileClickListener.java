/*
 * Click listener that opens the named downloaded file via openFile, without dismissing the dialog
 * that holds the button.
 */
package com.mt.airad;

import android.content.Context;
import android.view.View;

final class OpenFileClickListener implements View.OnClickListener {
	private DownloadDialogs owner;
	private final Context context;
	private final String fileName;
	
	OpenFileClickListener(DownloadDialogs owner, final Context context,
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
