/*
 * Plays a five-line story scene with the mole ninja in a cavern setting. initialize loads the mole
 * sprite and three scenery layers, then creates dialog lines whose Runnables show or hide the
 * mole, dim it, and call the inherited helpers that place Majumaru and Kunoichi. onUpdate advances
 * the dialog player each frame, while onDraw paints background, midground, foreground, the mole
 * and then the dialog. Touches are scaled to canvas units before reaching the player. The player's
 * closing Runnable reaches finishingTouch, which moves to the next view once per reset.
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

public class EndingView07 extends StoryView{
	MaruBitmap background, midGround, foreground;
	MaruAnimatedSprite mole;
	/**
	 * This stays a default Paint until line two's Runnable sets the dark story paint; onDraw reads
	 * it every frame.
	 */
	Paint molePaint = new Paint();
	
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
		
		mole = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/mole.png"), 1, 1);
		mole.setPosition(260, 65);
		// The mole is hidden at first; line one's Runnable reveals it.
		mole.setVisible(false);
		
		// The layers are loaded in a different order from the one onDraw paints them in. Only the
		// draw order sets which layer covers which.
		background = new MaruBitmap(ImageGallery.getBitmap("level/07/background.gif"));
		foreground = new MaruBitmap(ImageGallery.getBitmap("level/07/foreground.gif"));
		midGround = new MaruBitmap(ImageGallery.getBitmap("level/07/midground.gif"));
		
		/* pembuatan dialog */
		
		/* baris pertama */
		StoryDialog dialog1 = new StoryDialog("Mole Ninja", "(heavy breathing) (pointing at the end of the cavern)", new Runnable() {
			
			@Override
			public void run() {
				mole.setVisible(true);
			}
		});
		
		/* baris kedua */
		StoryDialog dialog2 = new StoryDialog("Majumaru", "Ehm… thanks. You don’t say much, do you?", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(0);
				// The mole is dimmed as Majumaru speaks. No later Runnable restores a solid paint,
				// so it stays dim.
				molePaint = PaintGallery.darkStory;
			}
		});
		
		/* baris ketiga */
		StoryDialog dialog3 = new StoryDialog("Kunoichi", "You might wanna do something with that breathing… Peppermint?", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(5);
			}
		});
		
		/* baris keempat */
		StoryDialog dialog4 = new StoryDialog("Majumaru", "that’s not even a funny joke", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaru(1);
				showKunoichiRightListen(2);
				// The mole is hidden from line four on. Line five's Runnable leaves it hidden, so
				// it is not seen again in this scene.
				mole.setVisible(false);
			}
		});

		/* baris kelima */
		StoryDialog dialog5 = new StoryDialog("Kunoichi", "Who says something about joke?? (offers a candy to mole ninja)", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(2);
				showKunoichiRightSpeak(2);
			}
		});
		
		// The five lines are passed in order. The first Runnable is the only way this view reaches
		// finishingTouch.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {
				finishingTouch();
			}
		}, dialog1, dialog2, dialog3, dialog4, dialog5);
		
	}

	
	
	@Override
	public void onDraw() {
		// The black fill clears the old frame. The layers then go back to front, so the foreground
		// covers the midground, which covers the background.
		General.canvas.drawColor(Color.BLACK);
		
		background.onDraw();
		
		midGround.onDraw();
		
		foreground.onDraw();
		
		if(firstDraw){
			
			firstDraw = false;
		}
		
		// The mole goes after every scenery layer, so it is drawn in front of them with its
		// current paint.
		mole.onDraw(molePaint);
		
		/* dialog akan digambar paling akhir disini */
		dialogPlayer.onDraw();
		
		
		
		// Placed after the dialog, anything the base class draws ends up on top of it.
		super.onDraw();
	}
	
	/**
	 * method yang menyediakan gerakan akhir dari view ini
	 */
	private synchronized void finishingTouch(){
		
		// The flag and the method's lock together mean showNextView fires at most once between
		// resets.
		if(!isFinishStartView){
			MaruManager.showNextView();
			isFinishStartView = true;
			
			Logcat.debug("isFinishStartView = true");
		}

		
	}
	
	
	@Override
	public void onUpdate() {
		// The dialog player stops advancing after the scene has moved on.
		if(!isFinishStartView) dialogPlayer.onUpdate();
	}

	@Override
	public void onReset() {
		// This re-arms the one-time transition for a replay of this scene.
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
