/*
 * Listener that animateIn attaches to the show set; all three callbacks are empty, so finishing a
 * show animation triggers nothing.
 */
package com.mt.airad;

import android.view.animation.Animation;

// Do nothing AnimationListener
final class EmptyAnimationListener implements Animation.AnimationListener {
    private AdAnimator helper;
    EmptyAnimationListener(AdAnimator helper) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
