/*
 * Shows an in-game options screen with a vibration checkbox, a volume slider and a back button,
 * over a background where the hime sprite fades in. initialize loads and places the bitmaps, then
 * matches the checkmark to General.isVibrate and the slider to the music stream volume. onReset
 * restarts the fade. onDown turns a touch into design coordinates and then does one of three
 * things: it toggles vibration, sets the volume and moves segitigaHijau, or returns through
 * MaruManager. The slider maps x offsets -167..105 onto 0..maxVolume and back, so fitCurrentVolume
 * and onDown must keep the same 272-pixel span.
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
import com.meldario.majumaru.modifier.IdleModifier;

public class IngameOptionView extends View {
    MaruBitmap background, backButton, vibrate,
            volumeSound,
            segitigaHijau, segitigaKosong, centang, optionLabel;

    MovingObject hime;
    /**
     * Only hime is drawn with this paint, so its alpha alone controls hime's fade-in.
     */
    Paint paint;
    boolean once;

    @Override
    public void initialize() {
        Logcat.debug("Ingame Option View");
        background = new MaruBitmap(ImageGallery.getBitmap("image/common/credits-bg.jpg"));
        optionLabel = new MaruBitmap(ImageGallery.getBitmap("image/common/option.png"));
        optionLabel.setPosition(170, 10);
        backButton = new MaruBitmap(ImageGallery.getBitmap("image/common/back.png"));
        volumeSound = new MaruBitmap(ImageGallery.getBitmap("image/common/volume-sound.png"));
        volumeSound.setPosition(0, 200);
        
        hime = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/common/hime.png"), 1,1));
        hime.setPosition(200, 0);
        
        vibrate = new MaruBitmap(ImageGallery.getBitmap("image/common/vibrate-on.png"));
        vibrate.setPosition(0, 77);

        segitigaKosong = new MaruBitmap(ImageGallery.getBitmap("image/common/segitiga-kosong.png"));
        segitigaKosong.setPosition(105, 250);
        
        segitigaHijau = new MaruBitmap(ImageGallery.getBitmap("image/common/segitiga-isi.png"));
        segitigaHijau.setPosition(0, 250);
        
        centang = new MaruBitmap(ImageGallery.getBitmap("image/common/checked.png"));
        centang.setPosition(87, 131);
        
        // The checkmark mirrors the shared General.isVibrate flag, which onDown also flips.
        if (General.isVibrate) {
            centang.setVisible(true);
        }
        else {
            centang.setVisible(false);
        }
        
        fitCurrentVolume();
        
        paint = new Paint();
        paint.setAlpha(0);
        paint.setAntiAlias(false);
    }

    public void fitCurrentVolume() {
    	// map the current volume to the filled triangle's x offset (-167..105)
    	int posisiX = (int)((General.maruActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/(double)General.maruActivity.maxVolume)*272)-167;
		// Example with maxVolume 15 and volume 7: 7/15*272 = 126.9, truncated to 126, minus 167
		// gives -41; volume 0 gives -167 and full volume gives 105.
		segitigaHijau.setPosition(posisiX, 250);
    }
    
    @Override
    public void onDraw() {
        General.canvas.drawColor(Color.BLACK);
        background.onDraw();
        hime.onDraw(paint);
        optionLabel.onDraw();
        backButton.onDraw();
        vibrate.onDraw();
        segitigaKosong.onDraw();
        // Drawn after segitigaKosong so the filled image covers the empty one up to its offset.
        segitigaHijau.onDraw();
        volumeSound.onDraw();
        centang.onDraw();
    }

    @Override
    public void onUpdate() {
        hime.onUpdate();
    }

    @Override
    public void onReset() {
        paint.setAlpha(0);
        hime.clearModifiers();
        // Alpha is 255*percent, so hime starts invisible and brightens as percent grows; percent
        // 0.5 gives 127.
        hime.addModifier(new IdleModifier(10000){
            @Override
            public void onPercent(float percent) {
                paint.setAlpha((int)(255 * percent));
            }
        });
    }

    @Override
    public void onDown(MotionEvent event) {
        // Dividing by the screen ratios turns touch pixels into the fixed design coordinates that
        // every hit box below uses.
        int x = (int)(event.getX() / General.widthRatio);
        int y = (int)(event.getY() / General.heightRatio);
        if (event.getAction() == MotionEvent.ACTION_DOWN && (x >= 47 && x <= 155 && y >= 112 && y <= 170)) {
            if (General.isVibrate) {
                centang.setVisible(false);
                General.isVibrate = false;
            }
            else {
                centang.setVisible(true);
                General.isVibrate = true;
            }
            // Vibrates for 100 ms on every toggle, whether vibration was just turned on or off.
            General.vibrator.vibrate(100);
        }
        else if (volumeSound.isInside(x, y)) {
        	// Unlike the other branches, this one does not require ACTION_DOWN, so any event
        	// passed here inside volumeSound adjusts the volume. The offset is clamped to
        	// -167..105, which is what x 105..377 maps to.
        	int posisiX = x - 272;
        	if (posisiX > 105)
        		posisiX = 105;
        	else if (posisiX < -167)
        		posisiX = -167;
        		
    		// Example: x 241 gives an offset of -31, and (-31+167)/272 = 0.5; with maxVolume 15
    		// the stream is set to 7 after truncation.
    		double volume = (posisiX+167) / (double)272;
    		
    		General.maruActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(General.maruActivity.maxVolume * volume), AudioManager.FLAG_PLAY_SOUND);
    		
    		// The slider moves straight to the touch offset instead of re-reading the volume, so
    		// it can rest between volume steps.
    		segitigaHijau.setPosition(posisiX, 250);
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN && backButton.isInside(x, y)) {
            MaruManager.showNextViewWithoutInitAndReset();
        }
    }
}
