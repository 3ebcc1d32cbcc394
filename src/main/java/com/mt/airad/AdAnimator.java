/*
 * Builds paired show and hide view animations and plays them on a BannerView's ad views when a new
 * ad appears or replaces the old one. playAnimation chooses the animation from the child count and
 * its two flags. A prepare method then fills the shared showAnimation and hideAnimation fields.
 * animateIn starts the show set on the incoming WebView and animateOut starts the hide set on the
 * outgoing child. Every prepare overwrites both fields, so each prepare must be followed by its
 * own animate calls before the next one. readExifRotation is a separate static helper that turns
 * an image file's EXIF orientation into degrees.
 */
package com.mt.airad;

import android.app.Activity;
import android.media.ExifInterface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import java.io.IOException;
import java.util.Random;

class AdAnimator {
    /**
     * Current show/hide pair. Every prepare path assigns both, and animateIn and animateOut use
     * whatever pair was prepared last.
     */
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    /**
     * Animation ids handled by prepareAnimationById. ANIM_FLIP_3D has no case there and is built
     * only where a BannerView is at hand, since it needs the banner's size.
     */
    private static final int ANIM_SLIDE_H = 16;
    private static final int ANIM_SLIDE_H_REVERSE = 17;
    private static final int ANIM_SLIDE_V = 18;
    private static final int ANIM_SLIDE_V_REVERSE = 19;
    private static final int ANIM_FLIP_Y = 20;
    private static final int ANIM_FADE = 21;
    private static final int ANIM_SCALE = 22;
    private static final int ANIM_FLIP_3D = 23;
    private static final int ANIM_BOUNCE_X = 24;
    private static final int ANIM_BOUNCE_Y = 25;

    /**
     * Pool for prepareRandomAnimation: eight ids, without ANIM_SLIDE_V and ANIM_SLIDE_V_REVERSE,
     * so a random pick is never a vertical slide and each listed id has a 1 in 8 chance.
     */
    private int[] animationIds;
    private long timestamp;
    private Activity activity;

    /**
     * Leaves animationIds and activity null. prepareRandomAnimation indexes animationIds and
     * ANIM_FLIP_Y passes activity on, so those paths need the Activity constructor.
     */
    AdAnimator() {

    }

    protected AdAnimator(Activity activity) {
        animationIds =
            new int[] {ANIM_FLIP_Y, ANIM_SLIDE_H, ANIM_SLIDE_H_REVERSE,
                       ANIM_FADE, ANIM_SCALE, ANIM_FLIP_3D, ANIM_BOUNCE_X,
                       ANIM_BOUNCE_Y};
        this.activity = activity;
    }

    /**
     * Returns 90, 180 or 270 for the matching EXIF rotate tags and 0 for everything else: an
     * unreadable file, a missing tag, normal orientation or any flip or transpose value.
     */
    protected static int readExifRotation(String path) {
        int exifrot = 0;
        ExifInterface exif;

        try {
            exif = new ExifInterface(path);
        } catch (IOException ex) {
            AdLog.logException("Exif cannot read exif", ex);
            exif = null;
        }

        if (exif != null)
        {
            // -1 is the default when the tag is absent, so it never matches a rotate constant.
            int rot = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rot != -1)
            {
                // Example: ORIENTATION_ROTATE_180 yields 180, while ORIENTATION_NORMAL matches
                // none of the three branches and leaves 0.
                if (rot == ExifInterface.ORIENTATION_ROTATE_270) {
                    exifrot = 270;
                } else if (rot == ExifInterface.ORIENTATION_ROTATE_180) {
                    exifrot = 180;
                } else if (rot == ExifInterface.ORIENTATION_ROTATE_90) {
                    exifrot = 90;
                }
            }
        }
        return exifrot;
    }

    /**
     * Replaces both sets for the given id. AnimationSet(false) lets each child keep its own
     * interpolator. The default case builds empty sets, so ANIM_FLIP_3D or an unknown id animates
     * nothing but still leaves valid sets to start.
     */
    private void prepareAnimationById(int animationId) {
        switch (animationId) {
            case ANIM_SLIDE_H_REVERSE:
                showAnimation = new AnimationSet(false);
                // Arguments are fromX, toX, fromY, toY as fractions of the view's own size. -1 to
                // 0 moves the new ad in from one width to the left, and the hide below moves the
                // old ad out one width to the right. AccelerateInterpolator(4) starts slowly and
                // speeds up sharply.
                TranslateAnimation inR = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
                inR.setDuration(800);
                inR.setInterpolator(new AccelerateInterpolator(4));
                showAnimation.addAnimation(inR);

                hideAnimation = new AnimationSet(false);
                TranslateAnimation outR = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
                outR.setDuration(800);
                outR.setInterpolator(new AccelerateInterpolator(4));
                hideAnimation.addAnimation(outR);
                break;
            case ANIM_SCALE:
                showAnimation = new AnimationSet(false);
                // Grows from nothing about the view's centre (pivot 0.5, 0.5) while fading in. The
                // 400 ms start offset lets the old ad shrink for 400 ms first, so with 800 ms
                // durations the whole switch takes 1200 ms.
                ScaleAnimation is = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
                is.setDuration(800);
                is.setStartOffset(400);
                showAnimation.addAnimation(is);

                Animation inAlpha = new AlphaAnimation(0.0f, 1.0f);
                inAlpha.setDuration(800);
                inAlpha.setStartOffset(400);
                showAnimation.addAnimation(inAlpha);

                hideAnimation = new AnimationSet(false);
                ScaleAnimation hs = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
                hs.setDuration(800);
                hideAnimation.addAnimation(hs);

                Animation outAlpha = new AlphaAnimation(1.0f, 0.0f);
                outAlpha.setDuration(800);
                hideAnimation.addAnimation(outAlpha);
                break;
            case ANIM_BOUNCE_X:
                showAnimation = new AnimationSet(false);
                hideAnimation = new AnimationSet(false);
                // Enters from one width to the right, with BounceInterpolator bouncing at the
                // final position; the old ad only fades out over 600 ms.
                TranslateAnimation is1 =
                    new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                is1.setDuration(800);
                is1.setInterpolator(new BounceInterpolator());
                showAnimation.addAnimation(is1);

                AlphaAnimation hs1 = new AlphaAnimation(1.0f, 0.0f);
                hs1.setInterpolator(new AccelerateInterpolator());
                hs1.setDuration(600);
                hideAnimation.addAnimation(hs1);
                break;
            case ANIM_BOUNCE_Y:
                showAnimation = new AnimationSet(false);
                hideAnimation = new AnimationSet(false);
                // Same entry as ANIM_BOUNCE_X, but the old ad leaves by sliding one width to the
                // left with the same bounce. Both moves are horizontal; only the x values change.
                TranslateAnimation is2 =
                    new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                is2.setDuration(800);
                is2.setInterpolator(new BounceInterpolator());
                showAnimation.addAnimation(is2);

                TranslateAnimation hs2 =
                    new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                hs2.setDuration(800);
                hs2.setInterpolator(new BounceInterpolator());
                hideAnimation.addAnimation(hs2);
                break;
            case ANIM_SLIDE_H:
                showAnimation = new AnimationSet(false);
                // Mirror of ANIM_SLIDE_H_REVERSE: the new ad comes in from the right and the old
                // one leaves to the left.
                TranslateAnimation in = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
                in.setDuration(800);
                in.setInterpolator(new AccelerateInterpolator(4));
                showAnimation.addAnimation(in);

                hideAnimation = new AnimationSet(false);
                TranslateAnimation out = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
                out.setDuration(800);
                out.setInterpolator(new AccelerateInterpolator(4));
                hideAnimation.addAnimation(out);
                break;
            case ANIM_FADE:
                showAnimation = new AnimationSet(false);
                hideAnimation = new AnimationSet(false);

                // The 400 ms offset on the fade-in means the old ad is half faded before the new
                // one starts. Both last 800 ms, giving 1200 ms overall.
                Animation show = new AlphaAnimation(0.0f, 1.0f);
                show.setInterpolator(new AccelerateInterpolator());
                show.setStartOffset(400);
                show.setDuration(800);

                Animation hide = new AlphaAnimation(1.0f, 0.0f);
                hide.setInterpolator(new AccelerateInterpolator());
                hide.setDuration(800);

                showAnimation.addAnimation(show);
                hideAnimation.addAnimation(hide);
                break;
            case ANIM_SLIDE_V:
                showAnimation = new AnimationSet(false);
                // fromY 1.0 starts the new ad one view height below its place; the old ad moves up
                // by one height (toY -1.0).
                TranslateAnimation inv = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
                inv.setDuration(800);
                inv.setInterpolator(new AccelerateInterpolator(4));
                showAnimation.addAnimation(inv);

                hideAnimation = new AnimationSet(false);
                TranslateAnimation outv = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
                outv.setDuration(800);
                outv.setInterpolator(new AccelerateInterpolator(4));
                hideAnimation.addAnimation(outv);
                break;
            case ANIM_SLIDE_V_REVERSE:
                showAnimation = new AnimationSet(false);
                // Mirror of ANIM_SLIDE_V: the new ad drops in from one height above and the old
                // one moves down out of view.
                TranslateAnimation inV = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
                inV.setDuration(800);
                inV.setInterpolator(new AccelerateInterpolator(4));
                showAnimation.addAnimation(inV);

                hideAnimation = new AnimationSet(false);
                TranslateAnimation outV = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
                outV.setDuration(800);
                outV.setInterpolator(new AccelerateInterpolator(4));
                hideAnimation.addAnimation(outV);
                break;

            case ANIM_FLIP_Y:
                showAnimation = new AnimationSet(false);
                hideAnimation = new AnimationSet(false);

                // FlipAnimation receives the activity, the axis string "y" and the pair 90, 0 for
                // showing and 0, -90 for hiding. fillAfter keeps the final transformation applied
                // once it ends.
                Animation rotatein = new FlipAnimation(activity, "y", 90, 0);
                rotatein.setFillAfter(true);

                Animation rotateout = new FlipAnimation(activity, "y", 0, -90);
                rotateout.setFillAfter(true);

                rotatein.setDuration(800);
                rotateout.setDuration(800);

                showAnimation.addAnimation(rotatein);
                hideAnimation.addAnimation(rotateout);
                break;

            default:
                showAnimation = new AnimationSet(true);
                hideAnimation = new AnimationSet(true);
                break;
        }
    }

    private void prepareAnimation(int animationId, BannerView banner) {

        if (animationId == ANIM_FLIP_3D) {

            showAnimation = new AnimationSet(true);
            Rotate3dAnimation rota = new Rotate3dAnimation(90, 180,
                    banner.getWidth() / 2.0f, banner.getHeight() / 2.0f, 310.0f,
                    false);

            rota.setDuration(400);
            rota.setFillAfter(true);
            rota.setInterpolator(new DecelerateInterpolator());
            rota.setStartOffset(400);

            showAnimation.addAnimation(rota);

            hideAnimation = new AnimationSet(true);
            Rotate3dAnimation rota2 = new Rotate3dAnimation(0, 90,
                    banner.getWidth() / 2.0f, banner.getHeight() / 2.0f, 310.0f,
                    true);

            rota2.setDuration(400);
            rota2.setFillAfter(true);
            rota2.setInterpolator(new AccelerateInterpolator());

            hideAnimation.addAnimation(rota2);
        } else {
            prepareAnimationById(animationId);
        }
    }

    /**
     * Runs only on a visible view, so calling it on an already hidden child does nothing. The
     * varargs flag array is handed untouched to HideOnAnimationEnd, which uses its first value to
     * decide whether the whole banner is hidden afterwards.
     */
    private void animateOut(View banner, boolean... end) {

        if (banner.getVisibility() == View.VISIBLE) {
            banner.startAnimation(hideAnimation);
            Animation.AnimationListener listener =
                    new HideOnAnimationEnd(this, end, banner);
            hideAnimation.setAnimationListener(listener);
            // Marked INVISIBLE straight after the hide set starts, so the view stays hidden once
            // the animation finishes. The running animation is still drawn by the parent because
            // it was already started.
            banner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only acts on a view that isn't visible yet. The view is made visible before the show set
     * starts so the animation is drawn, and it is made non-focusable.
     */
    private void animateIn(WebView banner) {

        if (banner.getVisibility() != View.VISIBLE) {

            banner.setVisibility(View.VISIBLE);
            banner.setFocusable(false);
            Animation.AnimationListener listener =
                    new EmptyAnimationListener(this);
            showAnimation.setAnimationListener(listener);
            banner.startAnimation(showAnimation);
        }
    }

    private void prepareRandomAnimation(BannerView banner) {
        // A new Random per call; the index is uniform over animationIds.
        int index = new Random().nextInt(animationIds.length);
        int id = animationIds[index];

        // ANIM_FLIP_3D is built here because it needs the banner's size; every other id goes to
        // prepareAnimationById.
        if (id == ANIM_FLIP_3D) {
            showAnimation = new AnimationSet(true);
            // The banner's centre is passed from its current size: a 320 by 50 banner gives 160
            // and 25. Before layout both sizes are 0 and the point becomes 0, 0.
            Rotate3dAnimation rota = new Rotate3dAnimation(90, 180,
                    banner.getWidth() / 2.0f, banner.getHeight() / 2.0f, 310.0f,
                    false);

            rota.setDuration(400);
            rota.setFillAfter(true);
            rota.setInterpolator(new DecelerateInterpolator());
            // The 400 ms offset equals the hide rotation's duration, so the new ad begins turning
            // when the old one has finished; the switch takes 800 ms.
            rota.setStartOffset(400);

            showAnimation.addAnimation(rota);

            hideAnimation = new AnimationSet(true);
            Rotate3dAnimation rota2 = new Rotate3dAnimation(0, 90,
                    banner.getWidth() / 2.0f, banner.getHeight() / 2.0f, 310.0f,
                    true);

            rota2.setDuration(400);
            rota2.setFillAfter(true);
            rota2.setInterpolator(new AccelerateInterpolator());

            hideAnimation.addAnimation(rota2);
        } else {
            prepareAnimationById(id);
        }
    }

    // Three children: the first ad slides in; four children: the new ad
    // at index 2 replaces the one shown at index 1.
    protected final void playAnimation(BannerView banner,
                                       boolean randomAnimation,
                                       boolean reverseAnimation) {
        // With three children the fixed vertical slide is used whatever the flags say, and nothing
        // is animated out.
        if (banner.getChildCount() == 3) {
            int index = 1;
            prepareAnimationById(ANIM_SLIDE_V);

            // The child must be a WebView, or the cast throws ClassCastException.
            animateIn((WebView) banner.getChildAt(index));
        }
        if (banner.getChildCount() == 4) {
            int index = 2;

            // reverseAnimation takes priority. With it false, a true randomAnimation gives
            // ANIM_SLIDE_V and a false one draws from animationIds via prepareRandomAnimation.
            if (reverseAnimation) {
                prepareAnimationById(ANIM_SLIDE_V_REVERSE);
            } else {
                if (randomAnimation) {
                    prepareAnimationById(ANIM_SLIDE_V);
                } else {
                    prepareRandomAnimation(banner);
                }
            }
            animateIn((WebView) banner.getChildAt(index));

            // reverseAnimation is passed on as the end flag, so after a reverse transition the
            // hide listener sets the whole BannerView GONE.
            int end = 1;
            animateOut(banner.getChildAt(end), reverseAnimation);
        }
    }
}
