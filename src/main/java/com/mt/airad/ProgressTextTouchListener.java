/*
 * Touch listener for the percent text that consumes every touch without acting on it, so the field
 * ignores taps.
 */
package com.mt.airad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸Progress上的百分比文本的监听器
 */
final class ProgressTextTouchListener implements View.OnTouchListener {

	private DownloadProgressView owner;
	
	ProgressTextTouchListener(DownloadProgressView dpv) {
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
