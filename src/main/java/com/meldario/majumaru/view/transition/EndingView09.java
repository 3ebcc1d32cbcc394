/*
 * Plays the closing conversation of level 9 over that level's background and partition image.
 * initialize builds five StoryDialog lines. Each line carries a runnable that changes which
 * characters are shown, their frames, and the paint used for the princess. All five go to a
 * StoryDialogPlayer together with a runnable that calls finishingTouch. onUpdate advances the
 * player until isFinishStartView is set, onDraw layers the scenery, princess and dialog, and
 * onReset clears the flag so the view can run again.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class EndingView09 extends StoryView {

    MaruAnimatedSprite himeSprite;
    MaruBitmap penghalangKanan, background;

    boolean firstDraw, isFinishStartView;
    Thread finishingThread;

    /**
     * Starts as a default Paint; the dialog runnables swap it between PaintGallery.darkStory and
     * solidStory, and onDraw draws the princess with whichever is current.
     */
    Paint himePaint = new Paint();

    @Override
    public void initialize() {
        super.initialize();

        himeSprite = new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/hime.png"), 1, 2);
        himeSprite.setPosition(320, 2);
        // Stays hidden through the first two lines until the third line's runnable shows it.
        himeSprite.setVisible(false);

        background = new MaruBitmap(ImageGallery.getBitmap("level/09/bg.png"));
        penghalangKanan = new MaruBitmap(ImageGallery.getBitmap("level/09/partisi.png"));
        penghalangKanan.setPosition(215, 63);

        StoryDialog intro1 = new StoryDialog("Majumaru", "Phew… that is a lot of ninjas.", new Runnable() {
            @Override
            public void run() {
                majumaruSprite.setVisible(true);
                majumaruSprite.setFrame(1);
            }
        });



        StoryDialog intro2 = new StoryDialog("Kunoichi", "Quick… Save the princess!", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(0);
                showKunoichiRightSpeak(3);
            }
        });

        StoryDialog intro3 = new StoryDialog("Princess", "I’m sorry Majumaru, you have to go through all this", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(2);
                himeSprite.setFrame(0);
                himeSprite.setVisible(true);
            }
        });

        StoryDialog intro4 = new StoryDialog("Majumaru", "What? What do you mean?", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruSpeak(0);
                // The princess is drawn with the dark paint while Majumaru speaks.
                himePaint = PaintGallery.darkStory;
            }
        });

        StoryDialog intro5 = new StoryDialog("Princess", "It will all come clear after we get out of here…", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(0);
                himePaint = PaintGallery.solidStory;
                // Puts back the solid paint and the scale and position given in initialize before
                // the princess speaks again.
                himeSprite.setScale(1f);
                himeSprite.setFrame(0);
                himeSprite.setPosition(320, 2);
            }
        });

        // Besides the five dialogs, the player receives a runnable that is the only caller of
        // finishingTouch.
        dialogPlayer = new StoryDialogPlayer(new Runnable() {
            @Override
            public void run() {
                finishingTouch();
            }
        }, intro1, intro2, intro3, intro4, intro5);
    }

    @Override
    public void onDraw() {
        // The canvas is filled black first, and each later draw paints over the earlier ones, so
        // the dialog ends up above the princess and the scenery.
        General.canvas.drawColor(Color.BLACK);

        background.onDraw();
        penghalangKanan.onDraw();
        if (firstDraw) {
            firstDraw = false;
        }
        himeSprite.onDraw(himePaint);

        dialogPlayer.onDraw();
        super.onDraw();
    }

    private synchronized void finishingTouch() {
        // The synchronized check-and-set lets showNextView run at most once until onReset clears
        // the flag, even if finishingTouch is reached more than once.
        if (!isFinishStartView) {
            MaruManager.showNextView();
            isFinishStartView = true;
            Logcat.debug("isFinishStartView = true");
        }
    }

    @Override
    public void onUpdate() {
        // Once the next view has been requested, the player is no longer advanced.
        if (!isFinishStartView) {
            dialogPlayer.onUpdate();
        }
    }

    @Override
    public void onReset() {
        isFinishStartView = false;
        firstDraw = true;
    }

    @Override
    public void onDown(MotionEvent event) {
        // Converts screen pixels into game coordinates: with a widthRatio of 2.0, a touch at x 640
        // becomes 320.
        int xx = (int) (event.getX() / General.widthRatio);
        int yy = (int) (event.getY() / General.heightRatio);
        if (dialogPlayer.onDown(xx, yy)) {
        }
    }
}
