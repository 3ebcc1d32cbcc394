/*
 * Runs an options screen with a vibration checkbox, a kunai volume bar and a back button, while
 * hime fades in. initialize loads the image/Option set and positions the pieces. fitCurrentVolume
 * then clips the red bar to the music stream volume and centers the shuriken on the bar's end.
 * onDown converts touches to design coordinates; a tap on the bar sets the stream volume from the
 * tap's position along red. fitCurrentVolume then redraws from the volume the system actually
 * holds, and the back button hands control to the next view without reinitializing it.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.MoveModifier;

public class IngameOptionsView extends View {
    MaruBitmap background, back, check, volume, red, kunai;

    MovingObject hime, shuriken;
    Paint paint;
    boolean once;

    @Override
    public void initialize() {
        // Bonus games clear the menu images, so the option screen loads its own.
        ImageGallery.initialize("image/Option");
        background = new MaruBitmap(ImageGallery.getBitmap("image/Option/BG.jpg"));

        back = new MaruBitmap(ImageGallery.getBitmap("image/Common_File/back.png"));
        back.setPosition(385, 276);

        volume = new MaruBitmap(ImageGallery.getBitmap("image/Option/icon-volume.png"));
        volume.setPosition(25, 195);

        hime = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Option/Hime.png"), 1,1));
        hime.setPosition(261, 27);

        kunai = new MaruBitmap(ImageGallery.getBitmap("image/Option/kunai-bar.png"));
        kunai.setPosition(49, 199);

        red = new MaruBitmap(ImageGallery.getBitmap("image/Option/bar-merah.png"));
        red.setPosition(58, 201);

        check = new MaruBitmap(ImageGallery.getBitmap("image/Option/check.png"));
        check.setPosition(150, 120);

        shuriken = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Option/shuriken.png"), 1, 1));
        // Parked off-screen only until the fitCurrentVolume call below places it on the bar.
        shuriken.setPosition(5000, 5000);


        if (General.isVibrate) {
            check.setVisible(true);
        }
        else {
            check.setVisible(false);
        }

        fitCurrentVolume();
        
        paint = new Paint();
        paint.setAlpha(0);
        paint.setAntiAlias(false);
    }

    /**
     * Reads the stream volume and expresses it as a 0..1 fraction of maxVolume, which both clips
     * red and places the shuriken.
     */
    public void fitCurrentVolume() {
        int volume = General.maruActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float percent = (float)(volume / (double)General.maruActivity.maxVolume);
        red.setClipRight(percent);

        // The shuriken's center lands at red's left edge plus percent of red's width, vertically
        // centered on the bar; with a 100-pixel bar at half volume its center sits 50 pixels right
        // of red's left edge.
        shuriken.setPosition(red.getX() + red.getWidth() * percent - shuriken.getWidth()/2.0F,
                             red.getY() + red.getHeight()/2 - shuriken.getHeight()/2.0F);
    }
    
    @Override
    public void onDraw() {
        General.canvas.drawColor(Color.BLACK);
        background.onDraw();
        hime.onDraw(paint);
        volume.onDraw();
        check.onDraw();
        // kunai is drawn under red, and the shuriken over both, so the shuriken marks the end of
        // the filled part.
        kunai.onDraw();
        red.onDraw();
        shuriken.onDraw();
        back.onDraw();
    }

    @Override
    public void onUpdate() {
        hime.onUpdate();
        shuriken.onUpdate();
    }

    @Override
    public void onReset() {
        paint.setAlpha(0);
        hime.clearModifiers();
        // Its end point 261,27 matches the position initialize gives hime; each step also sets
        // alpha to 255*percent, so hime fades in as it goes.
        hime.addModifier(new MoveModifier(400, 27, 261, 27, 1987){
            @Override
            public void onPercent(float percent) {
                paint.setAlpha((int)(255 * percent));
            }
        });
    }

    @Override
    public void onDown(MotionEvent event) {
        int x = (int)(event.getX() / General.widthRatio);
        int y = (int)(event.getY() / General.heightRatio);
        if (event.getAction() == MotionEvent.ACTION_DOWN && (x >= 141 && x <= 189 && y >= 112 && y <= 160)) {
            if (General.isVibrate) {
                check.setVisible(false);
                General.isVibrate = false;
            }
            else {
                check.setVisible(true);
                General.isVibrate = true;
                // Vibrates only when vibration is being switched on, as feedback that it now
                // works.
                General.vibrator.vibrate(100);
            }
        }
        else if (x >= 31 && x <= 212 && y >= 191 && y <= 221) {
            // The outer box 31..212 by 191..221 accepts any action, so moves inside it keep
            // adjusting the volume; only an x strictly between red's left and right edges changes
            // it.
            if (x > red.getX() && x < red.getX() + red.getWidth()) {
                Logcat.debug("WWWWWWWWWWW");
                // Example: with red at x 58 and 150 wide, x 133 gives 75/150 = 0.5, which sets 7
                // of 15 steps after truncation.
                double volume = (x - red.getX()) / (double) red.getWidth();
                Logcat.debug("underwater: " + volume + ", x: " + x + ", redX: " + red.getX() + ", redW:" +red.getWidth());
                General.maruActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                                                  (int)(General.maruActivity.maxVolume * volume),
                                                                  AudioManager.FLAG_PLAY_SOUND);
                // Re-reads the stream volume so the bar and shuriken snap to the step that was
                // set, 7/15 in the example, not the raw 0.5.
                fitCurrentVolume();
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN && back.isInside(x, y)) {
            MaruManager.showNextViewWithoutInitAndReset();
        }
    }
}
