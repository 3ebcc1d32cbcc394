/*
 * Builds a 400 ms horizontal slide that starts left of its view by DiagnosticUtil.dipToPixels(320,
 * density) pixels and ends in place, easing in and out. Each call replaces the stored animation.
 */
package com.mj.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.mj.reflect.DiagnosticUtil;

public final class SlideAnimator {
    private Animation animation;

    public final Animation createAnimation(int internalWidth, double density) {
        this.animation = new TranslateAnimation(-DiagnosticUtil.dipToPixels(320, density), 0.0f, 0.0f, 0.0f);
        this.animation.setDuration(400L);
        this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return this.animation;
    }
}
