/*
 * Click listener that opens the downloaded file and then dismisses the dialog it belongs to.
 */
package com.mt.airad;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class OpenAndDismissClickListener implements View.OnClickListener {
	private DownloadDialogs owner;
	private final Context context;
	private final String fileName;
	private final AlertDialog dialog;
	
	OpenAndDismissClickListener(DownloadDialogs owner, final Context context, final String fileName, final AlertDialog dialog) {
		this.owner = owner;
		this.context = context;
		this.fileName = fileName;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		DownloadDialogs.openFile(context, fileName);
		// Dismissal follows openFile even when no app can open the file, because openFile handles
		// that case with a toast.
		if (dialog != null)
			dialog.dismiss();
	}
}
