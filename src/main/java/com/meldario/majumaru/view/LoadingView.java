/*
 * Shows a black screen with a pacing small ninja and a Loading... label while the next view is
 * prepared on a separate thread. onReset arms firstDraw. The first onDraw after that starts a
 * thread that calls MaruManager.showNextView and then sets isFinishLoading, which stops the
 * ninja's updates.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.SmallNinja;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.LoopModifier;
import com.meldario.majumaru.text.TextContainer;

public class LoadingView extends View {

    SmallNinja blackNinja;
    TextContainer loadingText;

    boolean isFinishLoading;
    boolean firstDraw;

    @Override
    public void initialize() {
        // The ninja walks from 320,250 to 400,250 and back over 600 each way, with a LoopModifier
        // queued after the two moves; its health bar is hidden.
        blackNinja = new SmallNinja(new MaruAnimatedSprite(ImageGallery.getBitmap("loading/black-small.png"), 2, 2, 1.0F), 0);
        blackNinja.healthbar.setVisible(false);
        Point dari = new Point(320, 250);
        Point ke = new Point(400, 250);
        blackNinja.setPosition(dari);
        blackNinja.move(dari, ke, 600, false);
        blackNinja.move(ke, dari, 600, true);
        blackNinja.addModifier(new LoopModifier(true, 0));

        loadingText = new TextContainer(340, 230, 100, 10, "Loading...", PaintGallery.loadingFont);
    }
    
    @Override
    public void onDraw() {
        General.canvas.drawColor(Color.BLACK);
        // firstDraw makes the loader start only once per reset, and only after a black frame has
        // been drawn; since the flag starts false, nothing loads until onReset has run.
        if (firstDraw) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MaruManager.showNextView();
                    isFinishLoading = true;
                    Logcat.debug ("isFinishLoading = true");
                }
            });
            thread.start();
            firstDraw = false;
        }
        blackNinja.onDraw();
        loadingText.onDraw();
    }

    @Override
    public void onUpdate() {
        if (!isFinishLoading)
            blackNinja.onUpdate();
    }

    @Override
    public void onReset() {
        isFinishLoading = false;
        firstDraw = true;
    }

    @Override
    public void onDown(MotionEvent event) {
    }
}
