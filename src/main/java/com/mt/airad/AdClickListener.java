package com.mt.airad;

import android.view.View;

/**
 * The content's close button: closes the content page.
 */
final class AdClickListener implements View.OnClickListener {

	private AdDialogView ja;

	AdClickListener(AdDialogView ja) {
		this.ja = ja;
	}

	@Override
	public final void onClick(View v) {
		ja.hideAndClose();
	}
}
