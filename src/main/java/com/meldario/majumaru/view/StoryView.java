/*
 * Draws the two speakers of a story dialogue, each sprite with its own Paint. The show methods
 * pick a frame, make the sprite visible and place it. The Speak and Listen variants set the
 * Paint's colour filter so the listener is dimmed while the speaker keeps full colour. beginDialog
 * hides both sprites, and onDraw draws each one with its paint.
 */
package com.meldario.majumaru.view;

import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.R;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.text.StoryDialogPlayer;

public class StoryView extends View {

    /**
     * Default spots used by showKunoichiLeft and showKunoichiRight; the Speak and Listen variants
     * then move the sprite again, to (0, 21) or (270, 21).
     */
    public static Point KUNOICHI_RIGHT = new Point(250, 20),
            KUNOICHI_LEFT = new Point(10, 20);
    public StoryDialogPlayer dialogPlayer;

    protected MaruAnimatedSprite majumaruSprite, kunoichiSprite;
    Paint kunoichiPaint, majumaruPaint;

    @Override
    public void initialize() {
        ImageGallery.initialize("image/Story_Asset");

        majumaruSprite = new MaruAnimatedSprite(
                ImageGallery.getBitmap("image/common/majumaru.png"), 2, 3);
        majumaruSprite.setVisible(false);

        kunoichiSprite = new MaruAnimatedSprite(
                ImageGallery.getBitmap("image/common/kunoichi.png"), 2, 4);
        kunoichiSprite.setPosition(200, 20);
        kunoichiSprite.setVisible(false);

        SoundGallery.playMusic(R.raw.menu);

        majumaruPaint = new Paint();
        kunoichiPaint = new Paint();

        majumaruPaint.setAlpha(255);
        // Both start opaque and unfiltered, so a sprite shown without a Speak or Listen call is
        // drawn at full colour.
        kunoichiPaint.setAlpha(255);
    }

    public void beginDialog() {
        majumaruSprite.setVisible(false);
        kunoichiSprite.setVisible(false);
    }

    public void showMajumaru(int type) {
        majumaruSprite.setFrame(type);
        majumaruSprite.setVisible(true);
    }

    public void showMajumaruSpeak(int type) {
        showMajumaru(type);
        majumaruPaint.setColorFilter(null);
        majumaruSprite.setPosition(0, 1);
    }

    public void showMajumaruListen(int type) {
        showMajumaru(type);
        // LightingColorFilter multiplies each RGB channel by 0x7F/255, about a half: a channel of
        // 200 becomes about 99, while alpha is unchanged.
        LightingColorFilter light = new LightingColorFilter(0xFF7F7F7F, 0);
        majumaruPaint.setColorFilter(light);
        majumaruSprite.setPosition(0, 1);
    }

    public void showKunoichiLeftSpeak(int type) {
        showKunoichiLeft(type);
        kunoichiPaint.setColorFilter(null);
        kunoichiSprite.setPosition(0, 21);
    }

    public void showKunoichiLeftListen(int type) {
        showKunoichiLeft(type);
        LightingColorFilter light = new LightingColorFilter(0xFF7F7F7F, 0);
        kunoichiPaint.setColorFilter(light);
        kunoichiSprite.setPosition(0, 21);
    }

    public void showKunoichiRightSpeak(int type) {
        showKunoichiRight(type);
        // Sets the position after showKunoichiRight, so (270, 21) replaces KUNOICHI_RIGHT.
        kunoichiSprite.setPosition(270, 21);
        kunoichiPaint.setColorFilter(null);
    }

    public void showKunoichiRightListen(int type) {
        showKunoichiRight(type);
        kunoichiSprite.setPosition(270, 21);
        LightingColorFilter light = new LightingColorFilter(0xFF7F7F7F, 0);
        kunoichiPaint.setColorFilter(light);

    }

    public void showKunoichiLeft(int type) {
        // Position, frame and visibility are all set here, so callers only adjust placement and
        // filter afterwards.
        kunoichiSprite.setPosition(KUNOICHI_LEFT);
        kunoichiSprite.setFrame(type);
        kunoichiSprite.setVisible(true);
    }

    public void showKunoichiRight(int type) {
        kunoichiSprite.setPosition(KUNOICHI_RIGHT);
        kunoichiSprite.setFrame(type);
        kunoichiSprite.setVisible(true);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onDraw() {
        majumaruSprite.onDraw(majumaruPaint);
        kunoichiSprite.onDraw(kunoichiPaint);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDown(MotionEvent event) {
    }
}
