/*
 * Finishes a play-through. initialize records the final score and a letter rank in the saved high
 * scores, writes a fresh Profile, and registers a LoadingView, a HighScoresView and a
 * MainMenusView with MaruManager. It also unloads some common images and loads the story images
 * before building the final conversation. That conversation is twenty-four StoryDialog lines whose
 * runnables show or hide the Akuma Shogun and princess sprites, pick their frames and switch their
 * paints; they are handed to a StoryDialogPlayer with a runnable that calls finishingTouch.
 * onUpdate advances the player until isFinishStartView is set, onDraw layers the scenery, both
 * characters and the dialog, and onReset clears the flag.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.util.FileUtil;
import com.meldario.majumaru.util.HighScore;
import com.meldario.majumaru.util.Profile;
import com.meldario.majumaru.view.HighScoresView;
import com.meldario.majumaru.view.LoadingView;
import com.meldario.majumaru.view.MainMenusView;
import com.meldario.majumaru.view.StoryView;

public class EndingView10 extends StoryView {

    MaruBitmap bangunan, pagura, langit;
    MaruAnimatedSprite akumaShogun, himeSprite;
    MovingObject matahari, cahaya;

    boolean firstDraw, isFinishStartView;
    Thread finishingThread;

    Paint akumaPaint = new Paint();
    Paint himePaint = new Paint();

    /**
     * General.isTamat alone decides between C and the rest; after that S takes precedence over A,
     * and A over B. For example, isTamat true, tidakKenaPukulSamaSekali false and
     * diLevel9TidakPakaiBoom true gives A.
     */
    private String getRank() {
        String rank;
        if (General.isTamat) {
            if (General.tidakKenaPukulSamaSekali)
                rank = "S";
            else if (General.diLevel9TidakPakaiBoom)
                rank = "A";
            else
                rank = "B";
        } else {
            rank = "C";
        }
        return rank;
    }

    @Override
    public void initialize() {

        // Set before either getRank call below, so this view only ever records or passes on S, A
        // or B.
        General.isTamat = true;

        // update highscore
        HighScore highScore = FileUtil.readHighscore();
        // A null result from readHighscore is replaced by a new HighScore, so the score is still
        // recorded and written.
        if (highScore == null) {
            highScore = new HighScore();
        }
        // The score is appended to the list and also kept as the last score with its rank before
        // the whole object is written back.
        highScore.highscores.add(General.score);
        highScore.lastScore = General.score;
        highScore.lastRank = getRank();
        FileUtil.writeHighScore(highScore);

        // reset profile
        FileUtil.writeProfile(new Profile());

        // load loading view
        MaruManager.setNextView(new LoadingView());

        // load high scores
        MainMenusView mainMenu = new MainMenusView();
        // The same MainMenusView instance goes to HighScoresView and is then registered itself.
        // General.score is read here and only zeroed on the next line, so the high score view
        // receives the final score rather than 0.
        MaruManager.setNextView(new HighScoresView(General.score, getRank(), mainMenu));
        General.score = 0;

        // load main menu
        MaruManager.setNextView(mainMenu);

        // load general images
        ImageGallery.unloadImages(
                "image/common/api2.png",
                "image/common/black.gif",
                "image/common/blue.gif",
                "image/common/green.gif");

        // These are loaded ahead of super.initialize and ahead of the getBitmap calls below that
        // read akuma-shougun.png and hime.png.
        ImageGallery.loadImages(
                "image/common/kunoichi.png",
                "image/common/majumaru.png",
                "image/common/blinking-kunai.png",
                "image/common/scroll-cerita.png",
                "image/common/skip.png",
                "image/story/akuma-shougun.png",
                "image/story/hime.png");

        super.initialize();

        akumaShogun = new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/akuma-shougun.png"), 1, 2);
        akumaShogun.setPosition(220, 2);
        // Shown by the first line's runnable. Later runnables always hide one of Akuma Shogun and
        // the princess when they show the other, so at most one of the two is visible at a time.
        akumaShogun.setVisible(false);

        himeSprite = new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/hime.png"), 1, 2);
        himeSprite.setFrame(1);
        himeSprite.setPosition(320, 2);
        // Stays hidden through the first four lines; the fifth line's runnable first shows it.
        himeSprite.setVisible(false);

        langit = new MaruBitmap(ImageGallery.getBitmap("level/10/langit.png"));
        matahari = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/10/the-sun.png"), 1, 1));
        cahaya = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/10/cahaya.png"), 1, 1));
        pagura = new MaruBitmap(ImageGallery.getBitmap("level/10/ten-shrine.png"));
        bangunan = new MaruBitmap(ImageGallery.getBitmap("level/10/bg.png"));

        matahari.setClickable(false);
        cahaya.setClickable(false);

        pagura.setPosition(146, 36);
        bangunan.setPosition(0, 110);

        ///////////////////////////////////////////////////////////////////////////////////////////////

        StoryDialog intro1 = new StoryDialog("Akuma Shogun", "It was a formidable fight,", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(0);
                akumaShogun.setVisible(true);
                akumaShogun.setFrame(1);
            }
        });

        // The empty runnable leaves the stage from the first line unchanged.
        StoryDialog intro2 = new StoryDialog("Akuma Shogun", "I submit to you…. My son.", new Runnable() {
            @Override
            public void run() {
            }
        });

        StoryDialog intro3 = new StoryDialog("Majumaru", "WHAT!?", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruSpeak(2);
                // Akuma Shogun is drawn with the dark paint while others speak; the runnables of
                // intro11 and intro20 restore the solid paint.
                akumaPaint = PaintGallery.darkStory;
            }
        });

        StoryDialog intro4 = new StoryDialog("Kunoichi", "He is your what?!?", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showKunoichiLeftSpeak(7);
            }
        });

        StoryDialog intro5 = new StoryDialog("Princess", "Yes Majumaru, you are the missing prince of the royal family", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(2);
                akumaShogun.setVisible(false);
                himeSprite.setVisible(true);
                himeSprite.setFrame(1);
            }
        });

        StoryDialog intro6 = new StoryDialog("Princess", "While we were in a foreign country, you got distracted by the local delicacy…", new Runnable() {
            @Override
            public void run() {
                // Only the princess frame changes, so everything else from the previous line
                // stays.
                himeSprite.setFrame(0);
            }
        });

        StoryDialog intro7 = new StoryDialog("Majumaru", "Ah, fried banana…", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruSpeak(1);
                // The princess is drawn with the dark paint while Majumaru speaks.
                himePaint = PaintGallery.darkStory;
            }
        });

        StoryDialog intro8 = new StoryDialog("Princess", "We had only little time before the next ship comes by which in every 6 month.", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(1);
                // Restores the solid paint and the scale and position from initialize before the
                // princess speaks again.
                himePaint = PaintGallery.solidStory;
                himeSprite.setFrame(1);
                himeSprite.setScale(1f);
                himeSprite.setPosition(320, 2);
            }
        });

        StoryDialog intro9 = new StoryDialog("Princess", "We got to be in that ship that day.", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaru(0);
            }
        });

        StoryDialog intro10 = new StoryDialog("Princess", "In that busy crowd at the market, our father manage to grabbed me but he lost you…", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaru(1);
                himeSprite.setFrame(0);
            }
        });

        StoryDialog intro11 = new StoryDialog("Akuma Shogun", "And I regret it every year pass and I can’t stop thinking about you my son...", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(0);
                himeSprite.setVisible(false);
                akumaPaint = PaintGallery.solidStory;
                akumaShogun.setVisible(true);
                akumaShogun.setScale(1f);
                // Akuma Shogun returns with solid paint and the scale and position set in
                // initialize.
                akumaShogun.setPosition(220, 2);
            }
        });

        StoryDialog intro12 = new StoryDialog("Majumaru", "I never realize it… I was too young to remember.", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruSpeak(2);
                akumaPaint = PaintGallery.darkStory;
            }
        });

        StoryDialog intro13 = new StoryDialog("Princess", "Our father tried to get back with his best men… ", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(2);
                akumaShogun.setVisible(false);
                himePaint = PaintGallery.solidStory;
                himeSprite.setVisible(true);
                himeSprite.setFrame(0);
            }
        });

        StoryDialog intro14 = new StoryDialog("Princess", "he had tried to find you for month… but he came home empty handed… ", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(2);
                himeSprite.setFrame(1);
            }
        });

        StoryDialog intro15 = new StoryDialog("Princess", "It broke our family heart…", new Runnable() {
            @Override
            public void run() {
                himeSprite.setFrame(0);
            }
        });

        StoryDialog intro16 = new StoryDialog("Kunoichi", "Wait! So let me get this straight...", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showKunoichiLeftSpeak(7);
                // The princess goes dark while the Kunoichi takes over the next four lines.
                himePaint = PaintGallery.darkStory;
            }
        });

        // The empty runnable keeps the Kunoichi setup from the previous line.
        StoryDialog intro17 = new StoryDialog("Kunoichi", "My father did found Majumaru in a foreign country,", new Runnable() {
            @Override
            public void run() {
            }
        });

        StoryDialog intro18 = new StoryDialog("Kunoichi", "after that he went back to Japan with Majumaru. ", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showKunoichiLeftSpeak(6);
            }
        });

        StoryDialog intro19 = new StoryDialog("Kunoichi", "All this time, for 10 years I’ve been living and training with a… prince?!?", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showKunoichiLeftSpeak(7);
            }
        });

        StoryDialog intro20 = new StoryDialog("Akuma Shogun", "Enough about the past,it is time to move forward.", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showKunoichiLeftListen(7);
                himeSprite.setVisible(false);
                // As in intro11, Akuma Shogun comes back solid with the scale and position from
                // initialize, replacing the princess.
                akumaPaint = PaintGallery.solidStory;
                akumaShogun.setVisible(true);
                akumaShogun.setScale(1f);
                akumaShogun.setPosition(220, 2);
            }
        });

        StoryDialog intro21 = new StoryDialog("Akuma Shogun", "There are more important things, dangerous things… and we need you Majumaru.", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(0);
            }
        });

        StoryDialog intro22 = new StoryDialog("Akuma Shogun", "Will you aid us against an army of Yokai!", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruListen(1);
            }
        });

        StoryDialog intro23 = new StoryDialog("Majumaru", "I smell Adventure on my way…", new Runnable() {
            @Override
            public void run() {
                beginDialog();
                showMajumaruSpeak(0);
                akumaPaint = PaintGallery.darkStory;
            }
        });

        StoryDialog intro24 = new StoryDialog("Majumaru", "IKUZOOO~!", new Runnable() {
            @Override
            public void run() {
                majumaruSprite.setVisible(true);
                // The last line sets Majumaru's sprite directly to frame 3 instead of going
                // through a show helper.
                majumaruSprite.setFrame(3);
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////////////

        dialogPlayer = new StoryDialogPlayer(new Runnable() {
            @Override
            public void run() {
                // This runnable is handed to the player ahead of the twenty-four dialogs and is
                // the only caller of finishingTouch.
                finishingTouch();
            }
        }, intro1, intro2, intro3, intro4, intro5, intro6, intro7, intro8, intro9, intro10, intro11, intro12, intro13, intro14, intro15, intro16, intro17, intro18, intro19, intro20, intro21, intro22, intro23, intro24);
    }

    @Override
    public void onDraw() {
        // The canvas is filled black first, and each later draw paints over the earlier ones, from
        // sky through shrine to the characters and then the dialog.
        General.canvas.drawColor(Color.BLACK);

        langit.onDraw();
        matahari.onDraw();
        cahaya.onDraw();
        bangunan.onDraw();
        pagura.onDraw();

        if (firstDraw) {
            firstDraw = false;
        }

        // Both characters are drawn every frame; visibility and the paint last chosen by a
        // runnable decide how each one appears.
        akumaShogun.onDraw(akumaPaint);
        himeSprite.onDraw(himePaint);

        dialogPlayer.onDraw();
        super.onDraw();
    }

    private synchronized void finishingTouch() {
        // The synchronized check-and-set lets showNextView run at most once until onReset clears
        // the flag, even if finishingTouch is reached repeatedly.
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
        // Converts screen pixels into game coordinates: with a heightRatio of 1.5, a touch at y
        // 300 becomes 200.
        int xx = (int) (event.getX() / General.widthRatio);
        int yy = (int) (event.getY() / General.heightRatio);
        if (dialogPlayer.onDown(xx, yy)) {
        } }
}
