/*
 * Shows a four-line story exchange with the Kabuto ninja over a house backdrop. initialize loads
 * three scenery images and the Kabuto sprite, then builds the dialog lines. Each line's Runnable
 * shows the sprite, switches its paint between dark and solid, or calls the inherited speaker
 * helpers. Each frame, onUpdate advances the dialog player and onDraw paints the scenery, the
 * sprite and the dialog in that order. Touches reach the player in canvas units. When the player's
 * closing Runnable runs, finishingTouch moves to the next view once, until onReset clears the
 * flag.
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

public class EndingView05 extends StoryView{
	MaruBitmap background, rumah, tanah;
	MaruAnimatedSprite kabuto;
	/**
	 * This starts as a default Paint and is replaced by the dialog Runnables; onDraw reads it on
	 * each frame.
	 */
	Paint kabutoPaint = new Paint();
	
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
		background = new MaruBitmap(ImageGallery.getBitmap("level/05/bg.png"));
		rumah = new MaruBitmap(ImageGallery.getBitmap("level/05/rumah.png"));
		tanah = new MaruBitmap(ImageGallery.getBitmap("level/05/tanah.png"));
		
		rumah.setScale(1.0f);
		
		kabuto = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/kabuto.png"), 1, 1);
		kabuto.setPosition(260, 1);
		// Kabuto is kept hidden until the first line's Runnable turns it on.
		kabuto.setVisible(false);

		/* pembuatan dialog */
		
		/* baris pertama */
		StoryDialog dialog1 = new StoryDialog("Kabuto Ninja", "Damn! If only I could restrain my anger, I could easily beat you", new Runnable() {
			
			@Override
			public void run() {
				// Only visibility changes here, so Kabuto is first drawn with the default paint
				// created with the field.
				kabuto.setVisible(true);
			}
		});
		
		/* baris kedua */
		StoryDialog dialog2 = new StoryDialog("Kunoichi", "Hah! No fat chance!", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(4);
				// Kabuto is dimmed while Kunoichi talks. It stays dim through line three, because
				// that line's Runnable leaves the paint alone.
				kabutoPaint = PaintGallery.darkStory;
			}
		});
		
		/* baris ketiga */
		StoryDialog dialog3 = new StoryDialog("Majumaru", "Answer me… Is the princess is at the house?", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(0);
			}
		});
		
		/* baris keempat */
		StoryDialog dialog4 = new StoryDialog("Kabuto Ninja", "Yes. But they took her underground already…", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(0);
				// This restores the solid paint and resets scale and position for the closing
				// line.
				kabutoPaint = PaintGallery.solidStory;
				kabuto.setScale(1.0f);
				kabuto.setPosition(260, 1);
			}
		});
		
		// The first Runnable is the only route in this view to finishingTouch, and so to the next
		// view.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {
				finishingTouch();
			}
		}, dialog1, dialog2, dialog3, dialog4);
		
	}

	
	
	@Override
	public void onDraw() {
		// Black clears the last frame. Each layer is then painted over the previous one:
		// background, house, then ground.
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();
		rumah.onDraw();
		tanah.onDraw();
		
		if(firstDraw){
			
			firstDraw = false;
		}
		
		// Kabuto is drawn after the scenery, so it appears in front of the ground, with the paint
		// last chosen by a dialog Runnable.
		kabuto.onDraw(kabutoPaint);
		
		/* dialog akan digambar paling akhir disini */
		dialogPlayer.onDraw();
		
		
		
		// Because this comes after the dialog, anything the base class draws lands on top of it.
		super.onDraw();
	}
	
	/**
	 * method yang menyediakan gerakan akhir dari view ini
	 */
	private synchronized void finishingTouch(){
		
		// The synchronized method and this flag together make the move to the next view happen at
		// most once per reset.
		if(!isFinishStartView){
			MaruManager.showNextView();
			isFinishStartView = true;
			
			Logcat.debug("isFinishStartView = true");
		}

		
	}
	
	
	@Override
	public void onUpdate() {
		// Dialog progress stops once the view has moved on.
		if(!isFinishStartView) dialogPlayer.onUpdate();
	}

	@Override
	public void onReset() {
		// This re-arms finishingTouch so a replayed scene can move to the next view again.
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
