/*
 * Plays a short story scene over a fixed backdrop. initialize loads the layered scenery and a
 * tengu sprite, then builds four dialog lines, each paired with a Runnable that changes the
 * sprite's visibility, frame or paint. Each frame, onUpdate advances the dialog player and onDraw
 * paints the scenery, the sprite and then the dialog. onDown passes scaled touch points to the
 * player. The player's own Runnable calls finishingTouch, which moves to the next view once, and
 * onReset must run before a replay so that guard is cleared again.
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

public class EndingView04 extends StoryView{
	MaruBitmap background, batuBatuan, atapKuil, padangRumput;
	MaruAnimatedSprite tengu;
	/**
	 * onDraw reads this on every frame, so the dialog Runnables swap the reference to change how
	 * the tengu looks from the next frame on; until one runs it is a plain default Paint.
	 */
	Paint tenguPaint = new Paint();
	
	boolean firstDraw;
	
	/**
	 * Thread untuk penutup view ini
	 */
	Thread finishingThread;
	/**
	 * Status ini berguna agar tidak terdapat proses transisi berulang ke view selanjutnya
	 */
	boolean isFinishStartView;
	
	@Override
	public void initialize() {
		super.initialize();
		
		tengu = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/tengu.png"), 1, 2);
		tengu.setPosition(260, 2);
		// The sprite starts hidden, and the first dialog line's Runnable is what makes it visible.
		tengu.setVisible(false);

		background = new MaruBitmap(ImageGallery.getBitmap("level/04/bg.gif"));
		batuBatuan = new MaruBitmap(ImageGallery.getBitmap("level/04/batu2.gif"));
		atapKuil = new MaruBitmap(ImageGallery.getBitmap("level/04/gedung.gif"));
		padangRumput = new MaruBitmap(ImageGallery.getBitmap("level/04/rumput.gif"));
		
		atapKuil.setScale(0.9f);
		atapKuil.setPosition(90, 90);
		batuBatuan.setPosition(347, 221);
		padangRumput.setPosition(0, 17);

		/* pembuatan dialog */
		
		/* baris pertama */
		StoryDialog dialog1 = new StoryDialog("Tengu Ninja", "Aarrgg… this cannot be! You cannot be smarter than me…", new Runnable() {
			
			@Override
			public void run() {
				// This sets the full pose at once: solid paint, frame 1, scale 1.0 and the
				// position used in initialize. The sprite's look then does not depend on whatever
				// was set before.
				tengu.setVisible(true);
				tenguPaint = PaintGallery.solidStory;
				tengu.setFrame(1);
				tengu.setScale(1.0f);
				tengu.setPosition(260, 2);
			}
		});
		
		/* baris kedua */
		StoryDialog dialog2 = new StoryDialog("Majumaru", "Why are you doing this to us?", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(5);
				// The tengu is dimmed while Majumaru speaks; the third line's Runnable puts the
				// solid paint back.
				tenguPaint = PaintGallery.darkStory;
			}
		});
		
		/* baris ketiga */
		StoryDialog dialog3 = new StoryDialog("Tengu Ninja", "This is a test for you.", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(5);
				// This switches to frame 0 and restores the solid paint, scale and position,
				// undoing the dimming from line two.
				tengu.setFrame(0);
				tenguPaint = PaintGallery.solidStory;
				tengu.setScale(1.0f);
				tengu.setPosition(260, 2);
			}
		});
		
		/* baris keempat */
		StoryDialog dialog4 = new StoryDialog("Tengu Ninja", "Go to the abandoned house just down the hills. But I cannot say more than this…", new Runnable() {
			
			@Override
			public void run() {
			}
		});
		
		// The first Runnable leads to finishingTouch, which is the only place in this view that
		// calls MaruManager.showNextView.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {
				finishingTouch();
			}
		}, dialog1, dialog2, dialog3, dialog4);
		
	}

	
	
	@Override
	public void onDraw() {
		// Filling with black first wipes the previous frame. Each later draw lands on top of the
		// one before it, so the background goes first and the stones last among the scenery.
		General.canvas.drawColor(Color.BLACK);
		
		background.onDraw();
		
		atapKuil.onDraw();
		
		padangRumput.onDraw();
		
		batuBatuan.onDraw();
		
		if(firstDraw){
			
			firstDraw = false;
		}
		
		// The tengu is drawn after the scenery so it stays in front, using whichever paint the
		// latest dialog Runnable chose.
		tengu.onDraw(tenguPaint);
		
		/* dialog akan digambar paling akhir disini */
		dialogPlayer.onDraw();
		
		
		
		// This runs after the dialog, so anything the base class draws here ends up above it.
		super.onDraw();
	}
	
	/**
	 * method yang menyediakan gerakan akhir dari view ini
	 */
	private synchronized void finishingTouch(){
		
		// Together with synchronized, this flag keeps showNextView to at most one call between
		// resets, even if this method is reached more than once.
		if(!isFinishStartView){
			MaruManager.showNextView();
			isFinishStartView = true;
			
			Logcat.debug("isFinishStartView = true");
		}

		
	}
	
	
	@Override
	public void onUpdate() {
		// Once the view has moved on, the dialog player is no longer advanced.
		if(!isFinishStartView) dialogPlayer.onUpdate();
	}

	@Override
	public void onReset() {
		// Clearing the flag lets finishingTouch move to the next view again when the scene is
		// replayed.
		this.isFinishStartView = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent e) {
		/* likasi posisi relatif terhadap canvas */
		int x = (int) (e.getX()/General.widthRatio );
		int y = (int) (e.getY()/General.heightRatio);
		
		if(dialogPlayer.onDown(x, y)) {
		}
	}


}
