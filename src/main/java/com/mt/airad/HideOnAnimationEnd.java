/*
 * Listener that animateOut attaches to the hide set. When the animation ends it may hide the
 * parent BannerView rather than the animated view itself.
 */
package com.mt.airad;

import android.view.View;
import android.view.animation.Animation;

// AnimationListener - hide view when animations over
final class HideOnAnimationEnd implements Animation.AnimationListener {
    private AdAnimator owner;
    private final boolean[] end;
    private final View banner;

    HideOnAnimationEnd(AdAnimator owner,
                       final boolean[] end,
                       final View banner) {
        this.end = end;
        this.banner = banner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // An empty array means animateOut got no flag, and only a true first value acts. The
        // parent must be a BannerView or the cast throws; a detached view (null parent) is
        // skipped.
        if (end.length != 0 && end[0]) {
            BannerView par = (BannerView) banner.getParent();
            if (par != null) {
                par.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
