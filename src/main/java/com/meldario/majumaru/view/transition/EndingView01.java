/*
 * Plays a two-line story scene between Majumaru and a green ninja over a level backdrop.
 * initialize builds the scene objects and a StoryDialogPlayer holding the two dialogs in order.
 * Each dialog has a runnable that restages the ninja and calls the StoryView speaker helpers.
 * onUpdate and onDown feed the player, and onDraw layers the scene beneath it. The player's own
 * runnable calls finishingTouch, which switches views once and sets isFinishStartView; onReset
 * clears that flag so the view can run again.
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
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.level.Level1;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class EndingView01 extends StoryView {
	
	MovingObject greenNinja;
	/**
	 * Stays null until a dialog runnable assigns a PaintGallery paint; onDraw passes whatever it
	 * holds at the time.
	 */
	Paint greenPaint;
	
	MaruBitmap background;
	
	MovingObject leftDoorObject;
	MovingObject rightDoorObject;
	
	Schedule schedule;
	
	MaruBitmap penghalangKiri;
	MaruBitmap penghalangKanan;
	
	MaruBitmap pohonSakura;
	
	boolean firstDraw;
	
	StoryDialogPlayer dialogPlayer;
	
	Thread finishingThread;
	
	/**
	 * Set by finishingTouch and cleared by onReset; while it is true, onUpdate stops advancing
	 * both the dialog and the ninja.
	 */
	boolean isFinishStartView;

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#initialize()
	 */
	@Override
	public void initialize() {
		super.initialize();
		
		greenNinja = new MovingObject( new MaruAnimatedSprite( 
            	ImageGallery.getBitmap("image/common/green.gif"), 2, 7 ) );
		greenNinja.setVisible(false);
		greenNinja.setPosition(300, 50);
		greenNinja.setScale(1f);
		// This overrides the earlier setPosition, so the ninja rests at (300, 0), the same spot
		// the second dialog restores.
		greenNinja.setPosition(300, 0);
		
		background = new MaruBitmap(
        		ImageGallery.getBitmap("level/01/01.gif"));
		
		pohonSakura = new MaruBitmap(
				ImageGallery.getBitmap("level/01/latar-belakang.png"));
		
		leftDoorObject = new MovingObject(new MaruAnimatedSprite( ImageGallery.getBitmap( "level/01/pintu-kiri.gif" ) ,1, 1) );

		rightDoorObject = new MovingObject(new MaruAnimatedSprite( ImageGallery.getBitmap( "level/01/pintu-kanan.gif" ) ,1,1) );
		
		leftDoorObject.setClickable(false);
		leftDoorObject.setPosition(Level1.PINTU_KIRI_TUTUP);
		rightDoorObject.setClickable(false);
		rightDoorObject.setPosition(Level1.PINTU_KANAN_TUTUP);
		
		penghalangKiri = new MaruBitmap(
        		ImageGallery.getBitmap("level/01/penghalang-kiri.gif"));
		
		
		penghalangKanan = new MaruBitmap(
        		ImageGallery.getBitmap("level/01/penghalang-kanan.gif"));
		
		pohonSakura.setPosition(180f, 80f);
		penghalangKiri.setPosition(0f, 0f);
        penghalangKanan.setPosition(380f, 0f);
        
        // Runs with the first dialog. It darkens the ninja's paint, shows it on frame 2 and
        // attaches its only MoveModifier; greenNinja.onUpdate is called from onUpdate on each tick
        // until the view finishes.
        StoryDialog topDialog = new StoryDialog(
                "Majumaru",
                "Where do you take the princess?",
                new Runnable() {

                    @Override
                    public void run() {
                    	beginDialog();
                    	showMajumaruSpeak(3);
                        greenNinja.setFrame(2);
                        greenPaint = PaintGallery.darkStory;
                        greenNinja.setVisible(true);
                        
                        greenNinja.addModifier(new MoveModifier(480, 50, 300, 50, 200));
                    }
                    
                }
        );
        // Switches the ninja to the solid paint and resets it to scale 1 at (300, 0), matching
        // initialize, so it stands there whatever the move left behind.
        StoryDialog bottomDialog = new StoryDialog(
                "Green bad ninja",
                "Instead of wasting time and asking me.. why don\u2019t you just find her your self, heh?!?",
                new Runnable() {

                    @Override
                    public void run() {
                    	beginDialog();
                    	showMajumaruListen(3);
                    	greenPaint = PaintGallery.solidStory;
                        greenNinja.setScale(1f);
                        greenNinja.setPosition(300, 0);
                    }
                    
                }
        );
        
        dialogPlayer = new StoryDialogPlayer(new Runnable() {

            @Override
            public void run() {
                finishingTouch();
            }
            
        }, topDialog, bottomDialog);
	}

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onDraw()
	 */
	@Override
	public void onDraw() {
		// Later draws cover earlier ones, so the tree and doors lie under the background image,
		// while the ninja, the dialog and super.onDraw land on top.
		General.canvas.drawColor(Color.BLACK);
		pohonSakura.onDraw();
		leftDoorObject.onDraw();
		rightDoorObject.onDraw();
		background.onDraw();
		penghalangKiri.onDraw();
		penghalangKanan.onDraw();
		greenNinja.onDraw(greenPaint);
		if(firstDraw) {
			firstDraw = false;
		}
        
        dialogPlayer.onDraw();
		
		super.onDraw();
	}
	
	/**
	 * Synchronized so the check and the set of isFinishStartView happen under one lock. A second
	 * call sees true and skips, which keeps showNextView to once per reset.
	 */
	private synchronized void finishingTouch() {
        if (!isFinishStartView) {
            MaruManager.showNextView();
            isFinishStartView = true;
            Logcat.debug("isFinishStartView = true");
        }
    }
	

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onUpdate()
	 */
	@Override
	public void onUpdate() {
		if (!isFinishStartView) {
			dialogPlayer.onUpdate();
			greenNinja.onUpdate();
		}
	}

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onReset()
	 */
	@Override
	public void onReset() {
		// Without clearing isFinishStartView, a reused view would never update its dialog or call
		// showNextView again.
		isFinishStartView = false;
		firstDraw = true;
	}

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onDown(android.view.MotionEvent)
	 */
	@Override
	public void onDown(MotionEvent event) {
		// Touch positions are divided by the screen ratios to map them into game coordinates; with
		// widthRatio 2.0, a touch at x 640 becomes 320.
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);
        if (dialogPlayer.onDown(x, y)) {
        }
	}

}
