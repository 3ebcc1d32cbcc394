/*
 * Hides the owning progress view when the cancel button it is attached to is clicked.
 */
package com.mt.airad;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private DownloadProgressView owner;

	CancelClickListener(DownloadProgressView dpv) {
		owner = dpv;
	}

	@Override
	public final void onClick(View view) {
		owner.hide();
		owner.getContext();
	}

}
