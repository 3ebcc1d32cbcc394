/*
 * Touch listener for the hint text that consumes every touch without acting on it, so the field
 * ignores taps.
 */
package com.mt.airad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸Progress上的提示文本的监听器
 */
final class HintTextTouchListener implements View.OnTouchListener {

	private DownloadProgressView owner;
	
	HintTextTouchListener(DownloadProgressView dpv) {
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
