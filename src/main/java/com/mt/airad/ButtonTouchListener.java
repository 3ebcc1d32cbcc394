/*
 * Swaps a touched view's background to a gradient on press, and back to gray when the touch ends,
 * is cancelled or falls outside.
 */
package com.mt.airad;

import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {
	private DownloadDialogs owner;
	
	ButtonTouchListener(DownloadDialogs owner) {
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundDrawable(ThemeDrawables
					.createGradientBackground(5, -2, -2));
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			v.setBackgroundDrawable(ThemeDrawables.createGrayBackground(5, -2,
					-2));
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
