/*
 * Plays an eight-line story scene in which Majumaru questions a grey fox over the third level's
 * backdrop, while a branch moves in a loop behind them. initialize builds the scenery, gives the
 * branch a chain of modifiers and hands the dialogs, in order, to a StoryDialogPlayer. Each
 * dialog's runnable shows the fox, changes foxPaint or calls the StoryView speaker helpers.
 * onUpdate ticks the branch on every call but advances the dialog only until finishingTouch sets
 * isFinishStartView. onDraw layers everything under the dialog, and onReset clears the flag for
 * the next run.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.level.Level3;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.LoopModifier;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class EndingView03 extends StoryView {
	
	MaruBitmap potonganEmpangAtas;
	
	MovingObject ranting;
	
	MaruBitmap rumahDibelakang;
	
	MaruBitmap semak2;
	
	MaruBitmap penghalangEmpang;
	
	MaruBitmap background;
	
	MaruBitmap fox;
	
	/**
	 * Starts as a fresh Paint. The dialogs then switch it to PaintGallery.darkStory while Majumaru
	 * speaks and to solidStory while the fox does.
	 */
	Paint foxPaint = new Paint(); 
	
	boolean firstDraw;
	
	Thread finishingThread;
	
	/**
	 * Cleared by onReset and set once by finishingTouch; it gates only the dialog, not the branch.
	 */
	boolean isFinishStartView;

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#initialize()
	 */
	@Override
	public void initialize() {
		super.initialize();
		
		fox = new MaruBitmap(
        		ImageGallery.getBitmap("image/story/grayfox.png"));
		// The fox waits hidden at (280, 29); the first dialog shows it there at scale 1, and the
		// third dialog repeats that placement.
		fox.setPosition(280f, 29f);
		fox.setVisible(false);
		
		background = new MaruBitmap(
        		ImageGallery.getBitmap("level/03/bg.gif"));
		
		potonganEmpangAtas = new MaruBitmap(
        		ImageGallery.getBitmap("level/03/potongan-empang-2.gif"));
		
		ranting = new MovingObject(new MaruAnimatedSprite( ImageGallery.getBitmap( "level/03/ranting-bergoyang.png" ) ,1, 1) );
		
		// Five moves chain POSISI_RANTING1 through 5 and back to 1 with the values 500, 300, 200,
		// 400 and 500, so the path closes where it began. An IdleModifier of 2050 and a
		// LoopModifier(true, 0) follow as the last two entries.
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING1, Level3.POSISI_RANTING2, 500));
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING2, Level3.POSISI_RANTING3, 300));
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING3, Level3.POSISI_RANTING4, 200));
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING4, Level3.POSISI_RANTING5, 400));
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING5, Level3.POSISI_RANTING1, 500));
		ranting.addModifier(new IdleModifier(2050));
		ranting.addModifier(new LoopModifier(true, 0));
		
		rumahDibelakang = new MaruBitmap(
        		ImageGallery.getBitmap("level/03/potongan-rumah.gif"));
		
		semak2 = new MaruBitmap(
        		ImageGallery.getBitmap("level/03/semak2.gif"));
        
        ranting.setPosition(-50, 0);
        potonganEmpangAtas.setPosition(288f, 0f);
        semak2.setPosition(225f, 165f);
        rumahDibelakang.setPosition(0f, 96f);
		
		penghalangEmpang = new MaruBitmap(
        		ImageGallery.getBitmap("level/03/penghalang-empang.gif"));
		// penghalangEmpang shares x 288 with potonganEmpangAtas, so the two are drawn in the same
		// column.
		penghalangEmpang.setPosition(288f, 182f);
		
		StoryDialog topDialog = new StoryDialog(
                "The Grey Fox",
                "Sacrebleu!!I am defeated\u2026",
                new Runnable() {
                    @Override
                    public void run() {
                    	fox.setScale(1f);
                    	fox.setPosition(280f, 29f);
                    	fox.setVisible(true);
                    }
                }
        );
		
		StoryDialog topDialog2 = new StoryDialog(
				"Majumaru",
				"Where\u2019s the princess?!?",
                new Runnable() {
                    @Override
                    public void run() {
                    	beginDialog();
                    	showMajumaruSpeak(0);
                    	foxPaint = PaintGallery.darkStory;
                    }
                }
        );
        
        StoryDialog topDialog3 = new StoryDialog(
				"The Grey Fox",
				"The Bad ninja already took her away through the forest...",
                new Runnable() {
                    @Override
                    public void run() {
                    	beginDialog();
                    	showMajumaruListen(0);
                    	foxPaint = PaintGallery.solidStory;
                    	fox.setScale(1f);
                    	fox.setPosition(280f, 29f);
                    }
                }
        );
        
        // Its runnable does nothing, so the fox keeps the solid paint and whatever state the
        // previous dialog set.
        StoryDialog topDialog3a = new StoryDialog(
				"The Grey Fox",
				"But you could cut them off through the hills.",
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }
        );
        
        StoryDialog topDialog4 = new StoryDialog(
				"Majumaru",
				"Thanks. (Walking away from the grey fox) Why are you telling me all this information?",
                new Runnable() {
                    @Override
                    public void run() {
                    	beginDialog();
                    	showMajumaruSpeak(1);
                    	foxPaint = PaintGallery.darkStory;
                    }
                }
        );
        
        StoryDialog topDialog5 = new StoryDialog(
				"The Grey Fox",
				"Because you have defeated Le Maqnifique Grey Coyote...",
                new Runnable() {
                    @Override
                    public void run() {
                    	beginDialog();
                    	showMajumaruListen(1);
                    	foxPaint = PaintGallery.solidStory;
                    }
                }
        );
        
        StoryDialog topDialog6 = new StoryDialog(
				"Majumaru",
				"Huh?!? But you said you are...",
                new Runnable() {
                    @Override
                    public void run() {
                    	beginDialog();
                    	showMajumaruSpeak(2);
                    	foxPaint = PaintGallery.darkStory;
                    }
                }
        );
        
        // Calls showMajumaruSpeak with 1 but leaves foxPaint alone, so the fox stays dark from the
        // previous line.
        StoryDialog topDialog6a = new StoryDialog(
				"Majumaru",
				"ehm nevermind.",
                new Runnable() {
                    @Override
                    public void run() {
                    	beginDialog();
                    	showMajumaruSpeak(1);
                    }
                }
        );
        
        // The eight dialogs are passed in this order; the leading runnable is the one that calls
        // finishingTouch.
        dialogPlayer = new StoryDialogPlayer(new Runnable() {

            @Override
            public void run() {
                finishingTouch();
            }
        }, topDialog, topDialog2, topDialog3, topDialog3a, topDialog4, topDialog5, topDialog6, topDialog6a);
		
	}

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onDraw()
	 */
	@Override
	public void onDraw() {
		// Drawn back to front: the background first, then the scenery pieces, with the fox, the
		// dialog and super.onDraw last so they cover it.
		General.canvas.drawColor(Color.BLACK);
		background.onDraw();
		potonganEmpangAtas.onDraw();
		rumahDibelakang.onDraw();
		ranting.onDraw();
		penghalangEmpang.onDraw();
		semak2.onDraw();
		if(firstDraw) {
			firstDraw = false;
		}
		fox.onDraw(foxPaint);
        dialogPlayer.onDraw();
		
		super.onDraw();
	}
	
	/**
	 * Synchronized so that only the first call per reset logs General.score, calls showNextView
	 * and sets the flag; later calls find it true.
	 */
	private synchronized void finishingTouch() {
        if (!isFinishStartView) {
        	Log.i("GILE LU NDRO",String.valueOf(General.score));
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
		// The branch ticks on every update, even after the view finishes, so its modifier chain
		// keeps advancing after the dialog stops.
		ranting.onUpdate();
		// The dialog is advanced only until the view finishes.
		if (!isFinishStartView) {
			dialogPlayer.onUpdate();
		}
	}

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onReset()
	 */
	@Override
	public void onReset() {
		// Without this, the flag would stay true, and a rerun would freeze the dialog and never
		// reach showNextView.
		isFinishStartView = false;
		firstDraw = true;
	}

	/* (non-Javadoc)
	 * @see com.meldario.majumaru.view.View#onDown(android.view.MotionEvent)
	 */
	@Override
	public void onDown(MotionEvent event) {
		// Divides by the ratios to map screen pixels to game coordinates; a touch at (800, 480)
		// with both ratios at 2.0 becomes (400, 240).
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);
        if (dialogPlayer.onDown(x, y)) {
        }
	}

}
