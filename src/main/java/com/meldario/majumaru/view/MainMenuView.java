/*
 * Runs the main menu: six entries on the right, each a fixed rollover image plus a label that
 * slides in when tapped, over a background where majumaru fades in. initialize builds everything
 * once, guarded by isHasBeenInitialized, so later visits reuse the same objects and only clear
 * locked. onReset parks the labels off-screen and restarts the fade. onDown picks an entry by the
 * touch's y band, sets locked so no second tap is taken, and chains a MoveModifier and an
 * IdleModifier on the label; the IdleModifier's onFinish performs the entry's action. Most entries
 * queue the target view and then this menu before calling MaruManager.showNextView, so the menu
 * follows the target.
 */
package com.meldario.majumaru.view;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;

import com.google.ads.AdView;
import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.R;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.Dialog;
import com.meldario.majumaru.util.FileUtil;
import com.meldario.majumaru.util.HighScore;

public class MainMenuView extends View {

    /**
     * These are the sliding labels; each rests off-screen until its row is tapped.
     */
    MovingObject startGame, option, buy, continueGame, highScore, credits, majumaru;
    MaruBitmap background, banner, tulisan, logoAltermyth, creditTitle, iStart, iContinue, iOption, iHiScore, iCredits, iBuy;
    Paint paint;
    /**
     * locked blocks taps while a chosen entry animates; isHasBeenInitialized keeps initialize from
     * rebuilding the screen.
     */
    boolean locked, isHasBeenInitialized;
    Dialog beta;
    
    @Override
    public void initialize() {
        // Cleared on every call, including the reuse path, so coming back to the menu accepts taps
        // again.
        locked = false;
        if (!isHasBeenInitialized) {
            beta = new Dialog("BETA", 350, 30, 220, 21, PaintGallery.tambahanArif);
            beta.setVisible(true);

            ImageGallery.initialize("image/mainmenu");
            ImageGallery.initialize("image/commonmenu");

            background = new MaruBitmap(ImageGallery.getBitmap("image/commonmenu/background.jpg"));
            logoAltermyth = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/logo-altermyth.png"));
            logoAltermyth.setPosition(2, 228);
            tulisan = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/tulisan.png"));
            tulisan.setPosition(333, 143);
            banner = new MaruBitmap(ImageGallery.getBitmap("image/commonmenu/mainmenu/header.png"));
            creditTitle = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/credit-title.png"));
            creditTitle.setPosition(2, 277);

            majumaru = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/commonmenu/mainmenu/majumaru.png"), 1,1));

            iStart = new MaruBitmap(ImageGallery.getBitmap("image/commonmenu/mainmenu/rollover-start.png"));
            iContinue = new MaruBitmap(ImageGallery.getBitmap("image/commonmenu/mainmenu/rollover-continue.png"));
            iOption = new MaruBitmap(ImageGallery.getBitmap("image/commonmenu/mainmenu/rollover-option.png"));
            iHiScore = new MaruBitmap(ImageGallery.getBitmap("image/commonmenu/mainmenu/rollover-high-score.png"));
            iCredits = new MaruBitmap(ImageGallery.getBitmap("image/commonmenu/mainmenu/rollover-credits.png"));
            iBuy = new MaruBitmap(ImageGallery.getBitmap("image/commonmenu/mainmenu/rollover-buy.png"));

            iStart.setPosition(385, 132);
            iContinue.setPosition(366, 164);
            iOption.setPosition(380, 194);
            iHiScore.setPosition(363, 226);
            iCredits.setPosition(376, 257);
            iBuy.setPosition(393, 288);

            startGame = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/commonmenu/mainmenu/start.png"), 1,1));
            option = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/commonmenu/mainmenu/option.png"), 1,1));
            buy = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/commonmenu/mainmenu/buy.png"), 1,1));
            continueGame = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/commonmenu/mainmenu/continue.png"), 1,1));
            highScore = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/commonmenu/mainmenu/high-score.png"), 1,1));
            credits = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/commonmenu/mainmenu/credits.png"), 1,1));
            paint = new Paint();
            paint.setAntiAlias(false);

            // Set before onReset runs, which needs every object created above.
            isHasBeenInitialized = true;

            onReset();
            hideAds(AdView.VISIBLE);
            SoundGallery.playMusic(R.raw.menu);
        }
    }
    
    @Override
    public void onDraw() {
        background.onDraw();
        majumaru.onDraw(paint);
        banner.onDraw();
        iStart.onDraw();
        iContinue.onDraw();
        iOption.onDraw();
        iHiScore.onDraw();
        iCredits.onDraw();
        iBuy.onDraw();
        // Labels are drawn after the rollover images, so a label slid to x 355 covers its row.
        startGame.onDraw();
        option.onDraw();
        buy.onDraw();
        continueGame.onDraw();
        highScore.onDraw();
        credits.onDraw();
        beta.onDraw();
    }

    @Override
    public void onUpdate() {
        startGame.onUpdate();
        option.onUpdate();
        buy.onUpdate();
        continueGame.onUpdate();
        highScore.onUpdate();
        credits.onUpdate();
        majumaru.onUpdate();
        beta.onUpdate();
    }

    @Override
    public void onReset() {
        majumaru.clearModifiers();
        // The fade has two stages. Over the first 5000, alpha climbs from 0 to 15 as 15*percent;
        // over the next 10000 it goes from 15 to 255 as 240*percent+15, so percent 0.5 in the
        // second stage gives 135.
        majumaru.addModifier(new MoveModifier(0,0,
                                              0,0,
                                              5000) {
            @Override
            public void onPercent(float percent) {
                paint.setAlpha((int) (15*percent));
            }}).addModifier(new IdleModifier(10000) {
            @Override
            public void onPercent(float percent) {
                paint.setAlpha((int) (240*percent)+15);
            }});
        
        // Setting alpha to 0 keeps majumaru hidden until the first stage starts raising it.
        paint.setAlpha(0);
        background.setPosition(0, 0);
        majumaru.setPosition(0, 0);
        // 5000,5000 is off-screen; a label appears only when a tap slides it in.
        startGame.setPosition(5000, 5000);
        option.setPosition(5000, 5000);
        buy.setPosition(5000, 5000);
        continueGame.setPosition(5000, 5000);
        highScore.setPosition(5000, 5000);
        credits.setPosition(5000, 5000);

        // These rollover positions repeat the ones set in initialize.
        iStart.setPosition(385, 132);
        iContinue.setPosition(366, 164);
        iOption.setPosition(380, 194);
        iHiScore.setPosition(363, 226);
        iCredits.setPosition(376, 257);
        iBuy.setPosition(393, 288);
    }

    @Override
    public synchronized void onDown(MotionEvent event) {
        if (!locked) {
            int x = (int)(event.getX() / General.widthRatio);
            int y = (int)(event.getY() / General.heightRatio);
            // Only x >= 355 counts, with no right limit. Rows are told apart by y bands: 136-160
            // start, 168-192 continue, 198-222 option, 230-254 high score, 260-284 credits and
            // 292-320 buy. Taps in the gaps between bands are ignored.
            if (x >= 355 && y >= 260 && y <= 284){
                locked = true;
                // The label slides from x 500 to 355 on its row, then an IdleModifier of 500 waits
                // before onFinish switches views.
                credits.addModifier(new MoveModifier(500,
                                                     254,
                                                     355,
                                                     254,
                                                     200)).addModifier(new IdleModifier(500) {
                    @Override
                    public void onFinish() {
                        // Queues credits first and this menu second, so leaving credits comes back
                        // here; start, option and high score follow the same order.
                        MaruManager.setNextView(new CreditsView());
                        MaruManager.setNextView(MainMenuView.this);
                        hideAds(AdView.INVISIBLE);
                        MaruManager.showNextView();
                    }});
            }
            else if (x >= 355 && y >= 136 && y <= 160) {
                locked = true;
                startGame.addModifier(new MoveModifier(500,
                                                       130,
                                                       355,
                                                       130,
                                                       200)).addModifier(new IdleModifier(500){
                    @Override
                    public void onFinish() {
                        hideAds(AdView.INVISIBLE);
                        MaruManager.setNextView(new SelectGame());
                        MaruManager.setNextView(MainMenuView.this);
                        MaruManager.showNextView();
                    }
                });
            }
            else if (x >= 355 && y >= 198 && y <= 222){
                locked = true;
                option.addModifier(new MoveModifier(500,
                                                    192,
                                                    355,
                                                    192,
                                                    200)).addModifier(new IdleModifier(500) {
                    @Override
                    public void onFinish() {
                        MaruManager.setNextView(new OptionsView());
                        MaruManager.setNextView(MainMenuView.this);
                        hideAds(AdView.INVISIBLE);
                        MaruManager.showNextView();
                    }});
            }
            else if (x >= 355 && y >= 292 && y <= 320) {
                locked = true;
                buy.addModifier(new MoveModifier(500,
                                                 284,
                                                 355,
                                                 284,
                                                 200)).addModifier(new IdleModifier(500){
                    @Override
                    public void onFinish() {
                        // The buy label is put back at its slide start, and runOnUiThread makes
                        // startActivity run on the activity's UI thread whatever thread calls
                        // onFinish.
                        buy.setPosition(500, 284);
                        General.maruActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.game-studio.example/buy.php"));
                                General.maruActivity.startActivity(browserIntent);
                            }});
                    }
                });
            }
            else if (x >= 355 && y >= 168 && y <= 192) {
                locked = true;
                hideAds(AdView.INVISIBLE);
                continueGame.addModifier(new MoveModifier(500,
                                                          160,
                                                          355,
                                                          160,
                                                          200)).addModifier(new IdleModifier(500){
                    @Override
                    public void onFinish() {
                        // Continue is the one entry that can unlock again: when
                        // MaruManager.continueGame returns false, locked is cleared and the label
                        // moved to 500,247 so the menu stays usable.
                        if (!MaruManager.continueGame()) {
                            locked = false;
                            continueGame.setPosition(500, 247);
                        }
                    }
                });
            }
            else if (x >= 355 && y >= 230 && y <= 254) {
                locked = true;
                highScore.addModifier(new MoveModifier(500,
                                                       222,
                                                       355,
                                                       222,
                                                       200)).addModifier(new IdleModifier(500) {
                    @Override
                    public void onFinish() {
                        HighScore high = FileUtil.readHighscore();
                        if(high == null) {
                            MaruManager.setNextView(new HighScoresView());
                        }
                        else{
                            MaruManager.setNextView(new HighScoresView());
                        }
                        // The menu is queued after the high score view so that leaving it returns
                        // here.
                        MaruManager.setNextView(MainMenuView.this);
                        hideAds(AdView.INVISIBLE);
                        MaruManager.showNextView();
                    }});
            }
        }
    }

    private void hideAds(final int visibility) {
        General.handler.post(new Runnable() {
            @Override
            public void run() {
                AdView adView = General.adView;
                int adVisibility = visibility;
            }
        });
        General.handler.sendMessage(new Message());
    }
}
