/*
 * Plays a five-line story scene with the Butterfly ninja inside a hall with closed doors.
 * initialize loads the butterfly sprite, the hall, two door objects fixed at Level8's closed-door
 * positions and three foreground beams, then builds dialog lines. Their Runnables toggle the
 * butterfly's visibility, frame and paint, hide the inherited Majumaru sprite once, and call the
 * speaker helpers. onUpdate advances the dialog player, and onDraw paints doors, hall, beams, the
 * butterfly and the dialog. The player's closing Runnable calls finishingTouch, which moves to the
 * next view once until onReset clears the guard.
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
import com.meldario.majumaru.level.Level8;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class EndingView08 extends StoryView{
	MaruBitmap hall, palangDepan, palangTengah, palangJauh;
	MovingObject leftDoorObject, rightDoorObject;
	MaruAnimatedSprite butterfly;
	/**
	 * onDraw reads this every frame. It stays a default Paint until line three's Runnable switches
	 * it to the dark story paint.
	 */
	Paint butterPaint = new Paint();
	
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
		
		butterfly = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/butterfly.png"), 1, 2);
		butterfly.setPosition(280, 27);
		butterfly.setVisible(false);
		// The butterfly starts hidden on frame 1. Line two switches it to frame 0, and line three
		// returns it to frame 1.
		butterfly.setFrame(1);
		
		hall = new MaruBitmap(ImageGallery.getBitmap("level/08/hall.png"));
		leftDoorObject = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/08/pintu-kiri.png"), 1,1));
		rightDoorObject = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/08/pintu-kanan.png"), 1,1));
		
		// Both doors are made non-clickable and pinned to the Level8 constants PINTU_KIRI_TUTUP
		// and PINTU_KANAN_TUTUP. Nothing else in this view moves them.
		leftDoorObject.setClickable(false);
		leftDoorObject.setPosition(Level8.PINTU_KIRI_TUTUP);
		rightDoorObject.setClickable(false);
		rightDoorObject.setPosition(Level8.PINTU_KANAN_TUTUP);

		palangDepan = new MaruBitmap(ImageGallery.getBitmap("level/08/palang-depan.png"));
		palangTengah = new MaruBitmap(ImageGallery.getBitmap("level/08/palang-tengah.png"));
		palangJauh = new MaruBitmap(ImageGallery.getBitmap("level/08/palang-jauh.png"));
		
		/* pembuatan dialog */
		
		/* baris pertama */
		StoryDialog dialog1 = new StoryDialog("Butterfly Ninja", "The Shogun was right to test you. You got that potential (smile) you know", new Runnable() {
			
			@Override
			public void run() {
				// This reveals the butterfly and calls beginDialog before setting Majumaru's
				// listening pose for the first line.
				butterfly.setVisible(true);
				beginDialog();
				showMajumaruListen(0);
			}
		});
		
		/* baris kedua */
		StoryDialog dialog2 = new StoryDialog("Butterfly Ninja", "Come and see me after all of this is over, boy …", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(2);
				// The sprite is switched to frame 0 for this line only.
				butterfly.setFrame(0);
			}
		});
		
		/* baris ketiga */
		StoryDialog dialog3 = new StoryDialog("Kunoichi", "Heey… I said back off!", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(7);
				// Frame 1 and the dark paint are set together as Kunoichi speaks. The paint is
				// never set back to solid in this scene.
				butterfly.setFrame(1);
				butterPaint = PaintGallery.darkStory;
				// The inherited Majumaru sprite is hidden for this line, while Kunoichi is shown
				// through showKunoichiLeftSpeak.
				majumaruSprite.setVisible(false);
			}
		});
		
		/* baris keempat */
		StoryDialog dialog4 = new StoryDialog("Majumaru", "The Shogun?? What do you mean testing me? Who is the shogun?? ", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(0);
			}
		});
		
		/* baris kelima */
		StoryDialog dialog5 = new StoryDialog("Majumaru", "Wait… answer me…", new Runnable() {
			
			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(3);
				// The butterfly is hidden for the last line, so it is gone before the closing
				// Runnable runs.
				butterfly.setVisible(false);
			}
		});
		
		// The five lines are given in order. The first Runnable is the only path here to
		// finishingTouch and the next view.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {
				finishingTouch();
			}
		}, dialog1, dialog2, dialog3, dialog4, dialog5);
		
	}

	
	
	@Override
	public void onDraw() {
		// Black clears the last frame. The doors are drawn before the hall, so the hall image
		// covers them wherever they overlap.
		General.canvas.drawColor(Color.BLACK);
		
		leftDoorObject.onDraw();
		rightDoorObject.onDraw();
		hall.onDraw();
		
		// The beams go from far to near, so the front beam is painted last and covers the other
		// two.
		palangJauh.onDraw();
		palangTengah.onDraw();
		palangDepan.onDraw();
		
		if(firstDraw){
			firstDraw = false;
		}
		
		// The butterfly is drawn over all scenery with its current paint. The dialog follows so it
		// sits above the butterfly.
		butterfly.onDraw(butterPaint);

		
		/* dialog akan digambar paling akhir disini */
		dialogPlayer.onDraw();
		
		
		
		// Placed after the dialog, anything the base class draws lands on top.
		super.onDraw();
	}
	
	/**
	 * method yang menyediakan gerakan akhir dari view ini
	 */
	private synchronized void finishingTouch(){
		
		// Inside this synchronized method, the flag limits the move to the next view to one call
		// between resets.
		if(!isFinishStartView){
			MaruManager.showNextView();
			isFinishStartView = true;
			
			Logcat.debug("isFinishStartView = true");
		}

		
	}
	
	
	@Override
	public void onUpdate() {
		// The dialog stops advancing once finishingTouch has moved to the next view.
		if(!isFinishStartView) dialogPlayer.onUpdate();
	}

	@Override
	public void onReset() {
		// This re-arms the transition so a replayed scene can leave again.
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
