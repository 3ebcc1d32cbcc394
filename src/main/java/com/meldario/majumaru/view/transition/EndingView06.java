/*
 * Runs a four-line story scene with the KumoOtoko character in front of a house with an animated
 * door. initialize loads the Kumo sprite, the door and four scenery images, then builds the dialog
 * lines, whose Runnables toggle the sprite and its paint and call the inherited speaker helpers.
 * Each frame, onUpdate advances the dialog player and onDraw layers the scenery, door, sprite and
 * dialog. onDown hands the player canvas-scaled touches. The player's closing Runnable calls
 * finishingTouch, which moves to the next view once until onReset clears its guard.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.component.AnimatingDoor;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class EndingView06 extends StoryView{
	MaruBitmap background, jendelaKiri, sebelahPintu, pondasiRumah;
	MaruAnimatedSprite kumo;
	/**
	 * onDraw reads this every frame. The dialog Runnables replace it to switch the sprite between
	 * solid and dark.
	 */
	Paint kumoPaint = new Paint();

	AnimatingDoor doorMas;
	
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
		
		kumo = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/kumo-otoko.png"), 1, 1);
		kumo.setPosition(260, 2);
		// The sprite stays hidden until the first line's Runnable shows it.
		kumo.setVisible(false);
		
		// The door is a MovingObject wrapped in an AnimatingDoor and built from a sprite sheet of
		// the door image. It is drawn like a scenery layer, between the wall beside it and the
		// window.
		doorMas = new AnimatingDoor(new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/06/pintu.png"), 1, 6)), 100);
		
		background = new MaruBitmap(ImageGallery.getBitmap("level/06/bg.png"));
		jendelaKiri = new MaruBitmap(ImageGallery.getBitmap("level/06/jendela-kiri.png"));
		sebelahPintu = new MaruBitmap(ImageGallery.getBitmap("level/06/sebelah-pintu.png"));
		pondasiRumah = new MaruBitmap(ImageGallery.getBitmap("level/06/FG.png"));

		// The door is placed here, after its construction, before any frame is drawn.
		doorMas.setPosition(223, 65);
		
		/* pembuatan dialog */
		
		/* baris pertama */
		StoryDialog dialog1 = new StoryDialog("KumoOtoko", "Ooouuchh!! The trap door is right over there…", new Runnable() {
			
			@Override
			public void run() {
				// Kumo appears with the solid paint for its only spoken line.
				kumo.setVisible(true);
				kumoPaint = PaintGallery.solidStory;

			}			
		});
		
		/* baris kedua */
		StoryDialog dialog2 = new StoryDialog("Kunoichi", "Gee thanks… ", new Runnable() {			
			@Override
			public void run() {
				beginDialog();
				kumoPaint = PaintGallery.darkStory;
				showKunoichiLeftSpeak(6);
			}
		});

		StoryDialog dialog2a = new StoryDialog("Kunoichi", "you’re amazing by the way…", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				kumoPaint = PaintGallery.darkStory;
				showKunoichiLeftSpeak(4);
			}
		});

		/* baris ketiga */
		StoryDialog dialog3 = new StoryDialog("Majumaru", "Let’s go…", new Runnable() {
			
			@Override
			public void run() {
				// Kumo's paint is left as it is here, so it stays dark through Majumaru's closing
				// line.
				beginDialog();
				showMajumaruSpeak(0);
			}
		});		
		
		// The lines are dialog1, dialog2, dialog2a and dialog3. The first Runnable is the only
		// path here to finishingTouch.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {
				finishingTouch();
			}
		}, dialog1, dialog2, dialog2a, dialog3);
		
	}

	
	
	@Override
	public void onDraw() {
		// Black wipes the previous frame. Later draws cover earlier ones, so the door shows over
		// the wall beside it and under the window and foundation drawn after it.
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();
		sebelahPintu.onDraw();
		doorMas.onDraw();
		jendelaKiri.onDraw();
		pondasiRumah.onDraw();
		
		if(firstDraw){
			
			firstDraw = false;
		}
		
		// The sprite is drawn after all scenery so it is in front, using whichever paint a dialog
		// Runnable last set.
		kumo.onDraw(kumoPaint);
		
		/* dialog akan digambar paling akhir disini */
		dialogPlayer.onDraw();
		
		
		
		super.onDraw();
	}
	
	/**
	 * method yang menyediakan gerakan akhir dari view ini
	 */
	private synchronized void finishingTouch(){
		
		// Inside this synchronized method, the flag ensures showNextView runs at most once until
		// onReset clears it.
		if(!isFinishStartView){
			MaruManager.showNextView();
			isFinishStartView = true;
			
			Logcat.debug("isFinishStartView = true");
		}

		
	}
	
	
	@Override
	public void onUpdate() {
		// The dialog player is not advanced after the transition has started.
		if(!isFinishStartView) dialogPlayer.onUpdate();
	}

	@Override
	public void onReset() {
		// Resetting the flag lets the next replay of this scene leave it again.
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
