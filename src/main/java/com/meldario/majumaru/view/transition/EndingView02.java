/*
 * Plays a five-line story scene in which Majumaru and Kunoichi question a boar over the second
 * level's backdrop. initialize first swaps the loaded images, then builds the layered scene and a
 * StoryDialogPlayer. Each dialog carries a runnable that shows the boar, changes its paint or
 * calls the StoryView speaker helpers. onUpdate and onDown drive only the player, and onDraw
 * layers the scene beneath it. The player's own runnable calls finishingTouch, which moves to the
 * next view once, until onReset clears isFinishStartView.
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
import com.meldario.majumaru.level.Level2;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class EndingView02 extends StoryView {
	
	/**
	 * Starts as a fresh Paint and is used for the boar until the second dialog swaps in
	 * PaintGallery.darkStory; the last dialog sets solidStory.
	 */
	Paint boarPaint = new Paint(); 
	MaruBitmap boar;
	
	MaruBitmap foreground;
	
	MaruBitmap background;
	
	MaruBitmap rumahJauh;
	
	MaruBitmap sisaTanah;
	
	MaruBitmap rumahDekat;
	
	MaruBitmap rumahDekat2;
	
	MovingObject leftDoorObject;
	MovingObject rightDoorObject;
	
	MovingObject papanNama;

	MaruBitmap penghalangKanan;
	
	boolean firstDraw;
	
	Thread finishingThread;
	
	/**
	 * Guards finishingTouch and stops onUpdate from advancing the dialog; only onReset sets it
	 * back to false.
	 */
	boolean isFinishStartView;

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#initialize()
	 */
	@Override
	public void initialize() {
		// The unload and load run before super.initialize and before any getBitmap call below,
		// including the boar image fetched right after.
		ImageGallery.unloadImages(
				"image/common/api2.png",
				"image/common/black.gif",
				"image/common/blue.gif",
				"image/common/green.gif");
		
		ImageGallery.loadImages(
                "image/common/kunoichi.png",
                "image/common/majumaru.png",
                "image/common/blinking-kunai.png",
                "image/common/scroll-cerita.png",
                "image/common/skip.png",
                "image/story/boar.png");
		
		super.initialize();
		boar = new MaruBitmap(
        		ImageGallery.getBitmap("image/story/boar.png"));
		// The boar is hidden at its staging spot (270, 24) until the first dialog's runnable shows
		// it; the last dialog puts it back there at scale 1.
		boar.setPosition(270f, 24f);
		boar.setVisible(false);
		
		foreground = new MaruBitmap(
        		ImageGallery.getBitmap("level/02/foreground.png"));
		
		background = new MaruBitmap(
        		ImageGallery.getBitmap("level/02/bg.png"));
		
		rumahJauh = new MaruBitmap(
        		ImageGallery.getBitmap("level/02/rumah-jauh.png"));
		
		rumahDekat = new MaruBitmap(
        		ImageGallery.getBitmap("level/02/rumah-kedua.png"));
		
		rumahDekat2 = new MaruBitmap(
        		ImageGallery.getBitmap("level/02/rumah-kedua-2.png"));
		
		sisaTanah = new MaruBitmap(
        		ImageGallery.getBitmap("level/02/sisatanah.png"));
		
		leftDoorObject = new MovingObject(new MaruAnimatedSprite( ImageGallery.getBitmap( "level/02/pintu-geser-kiri.png" ) ,1,1) );
		
		rightDoorObject = new MovingObject(new MaruAnimatedSprite( ImageGallery.getBitmap( "level/02/pintu-geser-kanan.png" ) ,1,1) );
		
		papanNama = new MovingObject(new MaruAnimatedSprite( ImageGallery.getBitmap( "level/02/papan.png" ) ,1,1) );
		
		papanNama.setPosition((int)45, (int)98);
		
		leftDoorObject.setClickable(false);
		// The doors cannot be clicked and are placed by the Level2 constants PINTU_KIRI_TUTUP and
		// PINTU_KANAN_TUTUP.
		leftDoorObject.setPosition(Level2.PINTU_KIRI_TUTUP);
		rightDoorObject.setClickable(false);
		rightDoorObject.setPosition(Level2.PINTU_KANAN_TUTUP);
        
        penghalangKanan = new MaruBitmap(
        		ImageGallery.getBitmap("level/02/penghalang-kanan.png"));
        
        background.setPosition(0f, 0f);
        penghalangKanan.setPosition(0f, 0f);
        
        leftDoorObject.setHasShadow(false);
        rightDoorObject.setHasShadow(false);
        papanNama.setHasShadow(false);
        
        // The first dialog only reveals the boar; unlike the others, it calls neither beginDialog
        // nor a speaker helper.
        StoryDialog topDialog = new StoryDialog(
                "Ninja Boar",
                "Ouch!! You are bad! You give me a \"boo-boo\" \u2026",
                new Runnable() {
                    @Override
                    public void run() {
                    	boar.setVisible(true);
                    }
                    
                }
        );
        
        StoryDialog bottomDialog = new StoryDialog(
        		"Majumaru",
        		"Now talk! Where is the princess?!? Or else \u2026 ",
                new Runnable() {
                    @Override
                    public void run() {
                        beginDialog();
                        showMajumaruSpeak(3);
                        boarPaint = PaintGallery.darkStory;
                    }
                    
                }
        );
        
        // This dialog and the next share a speaker and call showKunoichiLeftSpeak with 6 and 7.
        // Neither touches boarPaint, so the dark paint from the previous dialog stays.
        StoryDialog bottomDialog2 = new StoryDialog(
        		"Kunoichi",
        		"Or else he\u2019ll give you another of that eerr\u2026 \"boo-boo\" thing again.",
                new Runnable() {
                    @Override
                    public void run() {
                        beginDialog();
                        showKunoichiLeftSpeak(6);
                    }
                }
        );
        
        StoryDialog bottomDialog2a = new StoryDialog(
        		"Kunoichi",
        		"Now speak you boar!",
                new Runnable() {
                    @Override
                    public void run() {
                        beginDialog();
                        showKunoichiLeftSpeak(7);
                    }
                }
        );
        
        // Returns the boar to solid paint at scale 1 and (270, 24), so it is drawn unshaded at its
        // staging spot for the last line.
        StoryDialog bottomDialog3 = new StoryDialog(
        		"Ninja Boar",
        		"Err\u2026 the Grey Fox took her\u2026 I think\u2026",
                new Runnable() {
                    @Override
                    public void run() {
                        beginDialog();
                        showKunoichiLeftListen(7);
                        boarPaint = PaintGallery.solidStory;
                        boar.setScale(1f);
                        boar.setPosition(270f, 24f);
                    }
                }
        );
        
        // The dialogs are passed in this order; the leading runnable is the one that calls
        // finishingTouch.
        dialogPlayer = new StoryDialogPlayer(new Runnable() {

            @Override
            public void run() {
                finishingTouch();
            }
        }, topDialog, bottomDialog, bottomDialog2, bottomDialog2a, bottomDialog3);
	}

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onDraw()
	 */
	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		background.onDraw();
		rumahJauh.onDraw();
		sisaTanah.onDraw();
		rumahDekat.onDraw();
		rumahDekat2.onDraw();
		// A black rectangle from (25, 100) to (110, 225) is drawn before the doors, so the doors
		// and later layers paint over it.
		General.canvas.drawRect(25, 100, 110, 225, PaintGallery.blackSolidPaint);
		rightDoorObject.onDraw();
		leftDoorObject.onDraw();
		foreground.onDraw();
		papanNama.onDraw();
		penghalangKanan.onDraw();
		if(firstDraw) {
			firstDraw = false;
		}
		
		// The boar and then the dialog come after all the scenery, so they sit on top;
		// super.onDraw runs last.
		boar.onDraw(boarPaint);
        dialogPlayer.onDraw();
        
		
		super.onDraw();
	}
	
	/**
	 * Synchronized so the flag is read and set under one lock; calls after the first skip
	 * showNextView until onReset.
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
		// Nothing else is updated here, so the scene stays still apart from what the dialog player
		// does.
		if (!isFinishStartView) {
			dialogPlayer.onUpdate();
		}
	}

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onReset()
	 */
	@Override
	public void onReset() {
		// Re-arms the view by clearing the finish flag, so the dialog updates again and
		// finishingTouch can fire again.
		isFinishStartView = false;
		firstDraw = true;
	}

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onDown(android.view.MotionEvent)
	 */
	@Override
	public void onDown(MotionEvent event) {
		// Maps the touch into game coordinates; with heightRatio 1.5, a touch at y 300 becomes
		// 200.
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);
        if (dialogPlayer.onDown(x, y)) {
        }
	}

}
