/*
 * Plays the story scene before the third level. It frees the previous scene's portrait, loads the
 * grey fox portrait and the level-three scenery, and builds a StoryDialogPlayer from eight dialog
 * lines whose runnables swap character portraits and the fox's paint. Each frame, onUpdate
 * advances the swaying branch and, until the scene is finished, the dialog player. onDraw paints
 * scenery, fox and dialog back to front, and onDown forwards scaled touches to the dialog player.
 * The runnable given to the player calls finishingTouch, which moves on to the next view at most
 * once until onReset clears the guard.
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
import com.meldario.majumaru.level.Level3;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.LoopModifier;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningView03 extends StoryView {
	MaruBitmap background, semak2, rumahDibelakang, potonganEmpangAtas,penghalangEmpang;
	MaruBitmap fox;
	MovingObject ranting;
	/**
	 * Set once the next view has been requested. It stops further dialog updates and repeat calls
	 * to MaruManager.showNextView, and only onReset clears it.
	 */
	boolean isFinishStartView;
	boolean firstDraw;
	Thread finishingThread;

	public OpeningView03() {
		super();
	}

	@Override
	public void initialize() {

		// Frees the previous scene's images and the boar portrait, then loads the common set and
		// the grey fox portrait before super.initialize(). The fox bitmap is fetched below from
		// this same path.
		ImageGallery.clearOldLevel();
		
		ImageGallery.unloadImage("image/story/boar.png");
		ImageGallery.initialize("image/common");
		ImageGallery.loadImage("image/story/grayfox.png");//SIAPKAN YANG AKAN MUNCUL DI LEVEL INI
		super.initialize();
		
		// Scenery is fetched after the level-three folder is initialized. The fox stays hidden
		// until story2's runnable shows it.
		ImageGallery.initialize("image/level/03");
		fox = new MaruBitmap (ImageGallery.getBitmap("image/story/grayfox.png"));
		fox.setPosition(280, 29);
		fox.setVisible(false);

		background = new MaruBitmap(
				ImageGallery.getBitmap("level/03/bg.gif"));
		potonganEmpangAtas = new MaruBitmap(ImageGallery.getBitmap("level/03/potongan-empang-2.gif"));
		ranting = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/03/ranting-bergoyang.png"),1,1));
		// The branch cycles through five positions and back to the first. Movement durations sum
		// to 500+300+200+400+500 = 1900, and with the 2050 idle one pass totals 3950 before the
		// LoopModifier.
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING1, Level3.POSISI_RANTING2, 500));
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING2, Level3.POSISI_RANTING3, 300));
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING3, Level3.POSISI_RANTING4, 200));
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING4, Level3.POSISI_RANTING5, 400));
		ranting.addModifier(new MoveModifier(Level3.POSISI_RANTING5, Level3.POSISI_RANTING1, 500));
		ranting.addModifier(new IdleModifier(2050));
		ranting.addModifier(new LoopModifier(true, 0));
		
		rumahDibelakang = new MaruBitmap(ImageGallery.getBitmap("level/03/potongan-rumah.gif"));
		semak2 = new MaruBitmap(ImageGallery.getBitmap("level/03/semak2.gif"));
		
		ranting.setPosition(-50,0);
		potonganEmpangAtas.setPosition(288,0);
		semak2.setPosition(225,165);
		rumahDibelakang.setPosition(0,96);
		
		penghalangEmpang = new MaruBitmap(ImageGallery.getBitmap("level/03/penghalang-empang.gif"));
		penghalangEmpang.setPosition(288,182);
		
		StoryDialog story1 = new StoryDialog("At the outskirt of town…",null);
		
		// These runnables swap speaker portraits. foxPaint goes to darkStory while Kunoichi or
		// Majumaru speaks and back to solidStory when the fox does.
		StoryDialog story2 = new StoryDialog("Kunoichi", "Are you the grey fox?", new Runnable(){
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(5);
				foxPaint = PaintGallery.darkStory;
				fox.setVisible(true);
			}
		});
		
		StoryDialog story3 = new StoryDialog("The Grey Fox", "Ah, Non! I am Le Maqnifique Grey Wolf.", new Runnable(){
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftListen(5);
				foxPaint = PaintGallery.solidStory;
				// Restores scale 1.0 and the start position (280, 29) whenever the fox becomes the
				// speaker again, as story6 also does.
				fox.setScale(1.0f);
				fox.setPosition(280, 29);
			}
		});
		
		StoryDialog story3a = new StoryDialog("The Grey Fox", "And you… (pointing majumaru) Majumaru ...", new Runnable(){
			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(0);
			}
		});
		
		StoryDialog story3b = new StoryDialog("The Grey Fox", "You will be stopped by me… The great Grey Fox…", new Runnable(){
			@Override
			public void run() {
			}
		});
		
		StoryDialog story4 = new StoryDialog("Kunoichi","Wuh?!?", new Runnable(){
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(7);
				foxPaint = PaintGallery.darkStory;
			}
		});
		
		StoryDialog story5 = new StoryDialog("Majumaru","I thought you are the maqnifique grey wolf…", new Runnable(){
			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(2);
			}
		});
		
		StoryDialog story6 = new StoryDialog("The Grey Fox","Errr… I uhm… Arrrgh!! Let’s fight!!", new Runnable(){
			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(2);
				foxPaint = PaintGallery.solidStory;
				fox.setScale(1.0f);
				fox.setPosition(280, 29);
			}
		});
		
		// The first argument is the end runnable. The lines follow in play order from story1 to
		// story6.
		dialogPlayer = new StoryDialogPlayer(new Runnable(){
			@Override
			public void run() {
				finishingTouch();
			}
		} ,story1,story2,story3,story3a,story3b,story4,story5,story6);
		
	}
	/**
	 * Starts as a default Paint. Field initializers run at construction, so it exists before any
	 * runnable replaces it.
	 */
	Paint foxPaint= new Paint();
	@Override
	public void onDraw() {
		// Clearing to black removes the previous frame. The layers then go back to front, so the
		// fox and dialog end up on top of the scenery.
		General.canvas.drawColor(Color.BLACK);
		
		background.onDraw();
		potonganEmpangAtas.onDraw();
		rumahDibelakang.onDraw();
		ranting.onDraw();
		penghalangEmpang.onDraw();
		semak2.onDraw();
		if (firstDraw) {
			firstDraw = false;
		}

		fox.onDraw(foxPaint);
		
		dialogPlayer.onDraw();

		super.onDraw();
	}

	/**
	 * Synchronized together with the flag check, so two calls cannot both reach showNextView.
	 */
	private synchronized void finishingTouch() {
		if (!isFinishStartView) {
			MaruManager.showNextView();
			isFinishStartView = true;
			Logcat.debug("isFinishStartView = true");
		}
	}

	@Override
	public void onUpdate() {
		// The branch keeps animating after the scene finishes; only the dialog player stops.
		ranting.onUpdate();
		if (!isFinishStartView) {

			dialogPlayer.onUpdate();
		}
	}

	@Override
	public void onReset() {
		isFinishStartView = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {
		// Converts screen pixels to the scene's own coordinates. For example, x 640 with a
		// widthRatio of 2.0 gives 320, and the cast truncates any fraction.
		int touchX = (int) (event.getX() / General.widthRatio);
		int touchY = (int) (event.getY() / General.heightRatio);
		
		if(dialogPlayer.onDown(touchX, touchY)) {
		}
	}
}
