/*
 * Animation listener that sends an empty message to an optional handler when a slide-out ends.
 * AdContentView uses it to tell the caller the panel has gone. Start and repeat events are
 * ignored.
 */
package com.mt.airad;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * 动画监听器。 主要用于广告关闭时界面的切换以及动画。
 */
final class SlideOutListener implements Animation.AnimationListener {

	SlideOutListener(AdContentView adContentView, Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A null handler makes the end of the animation silent.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	private final Handler handler;

	private AdContentView owner;
}
