/*
 * Click listener that dismisses the dialog given at construction, and does nothing when that
 * dialog is null.
 */
package com.mt.airad;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private DownloadDialogs owner;
	private final AlertDialog dialog;
	
	DismissClickListener(DownloadDialogs owner, final AlertDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		if (dialog != null)
			dialog.dismiss();
	}
}
