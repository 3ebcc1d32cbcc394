/*
 * Plays the story scene before the fourth level. It frees the grey fox portrait, loads the tengu
 * portrait and the level-four scenery, and builds a StoryDialogPlayer from seven lines. A flying
 * tengu sprite glides in during the first line and is swapped for a standing two-frame portrait on
 * the third. Later runnables change the portrait's frame and the tengu paint to mark who speaks.
 * onUpdate advances the dialog and the flying sprite only until finishingTouch has requested the
 * next view, which its synchronized flag check allows once per reset.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.Kalong;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningView04 extends StoryView {

	MaruBitmap batuBatuan, padangRumput, atapKuil, background;
	MaruAnimatedSprite tengu;
	
	boolean isFinishStartView;
	boolean firstDraw;
	Thread finishingThread;
	Kalong tenguTerbang;
	
	@Override
	public void initialize() {
		
		ImageGallery.clearMainMenu();
		ImageGallery.clearOldLevel();
		
		ImageGallery.unloadImage("image/story/grayfox.png");
		ImageGallery.initialize("image/common");
		ImageGallery.loadImage("image/story/tengu.png");//SIAPKAN YANG AKAN MUNCUL DI LEVEL INI
		super.initialize();
		
		ImageGallery.initialize("image/level/04");
		// Two-frame portrait. The runnables pick frame 1 while it speaks and frame 0 for the
		// pointing line.
		tengu = new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/tengu.png"),1,2);
		tengu.setPosition(260,2);
		tengu.setVisible(false);
		
		// Starts at (500, 2) and is animated by story1's move. It is still drawn every frame after
		// the portrait replaces it, but story3 turns its visibility off.
		tenguTerbang = new Kalong(new MaruAnimatedSprite(ImageGallery.getBitmap("level/04/sprite-tengu.png"),6,4,1f),1);
		tenguTerbang.setPosition(500,2);
		tenguTerbang.setVisible(true);
		
		background = new MaruBitmap(
				ImageGallery.getBitmap("level/04/bg.gif"));
		batuBatuan = new MaruBitmap(ImageGallery.getBitmap("level/04/batu2.gif"));
		atapKuil = new MaruBitmap(ImageGallery.getBitmap("level/04/gedung.gif"));
		padangRumput = new MaruBitmap(ImageGallery.getBitmap("level/04/rumput.gif"));
		
		
		
		
		atapKuil.setScale(.9f);
		atapKuil.setPosition(90, 90);
		batuBatuan.setPosition(347,221);
		padangRumput.setPosition(0,17);
		
		
					
		StoryDialog story1 = new StoryDialog("Tengu Ninja", "Hold it right there! ", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(0);
				// Glides from x 500 to x 330 over 2000 at a constant height of 2.
				tenguTerbang.move(new Point(500,2), new Point(330,2), 2000,true);
			}
		});
		StoryDialog story2 = new StoryDialog("Majumaru", "Who goes there?", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(3);
				// Clearing the move and snapping to (330, 2) leaves the sprite at the glide's end
				// even when the player advances before 2000 has elapsed.
				tenguTerbang.clearModifiers();
				tenguTerbang.setPosition(330, 2);
			}
		});
		StoryDialog story3 = new StoryDialog("Tengu Ninja", "Ahaha… You would not imagine how I can do this", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(3);
				// The flying sprite is hidden and the portrait is shown in its place, with scale
				// and position reset to 1.0 and (260, 2).
				tenguTerbang.setVisible(false);
				tengu.setVisible(true);
				tengu.setFrame(1);
				tengu.setScale(1.0f);
				tengu.setPosition(260, 2);
			}
		});
		StoryDialog story4 = new StoryDialog("Tengu Ninja", "Because you are stupid and I am smart," +
				" ahahaha…", new Runnable() {
			@Override
			public void run() {
			}
		});
		StoryDialog story5 = new StoryDialog("Tengu Ninja", "I invented this (pointing to his so-called wings)", new Runnable() {
			@Override
			public void run() {
				tengu.setFrame(0);
			}
		});
		StoryDialog story6 = new StoryDialog("Kunoichi", "Hey… Isn’t tengu supposed to have feathered wings?", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(6);
				// Dimmed while Kunoichi speaks. story7 restores solidStory and frame 1 for the
				// tengu's reply.
				tenguPaint = PaintGallery.darkStory;
			}
		});
		StoryDialog story7 = new StoryDialog("Tengu Ninja", "I did, but it failed… Aarggh!" +
				" You just make me angry! Let’s fight…!", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftListen(6);
				tenguPaint = PaintGallery.solidStory;
				tengu.setFrame(1);
				tengu.setScale(1.0f);
				tengu.setPosition(260, 2);
			}
		});
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {
				finishingTouch();
			}
		} ,story1, story2,story3,story4,story5,story6,story7);
		
	}

	/**
	 * Stays a default Paint until story6 replaces it.
	 */
	Paint tenguPaint = new Paint();
	@Override
	public void onDraw() {
		// Black clear, then scenery back to front. The flying sprite is drawn before the portrait
		// and dialog, so both cover it.
		General.canvas.drawColor(Color.BLACK);
		
		background.onDraw();
		atapKuil.onDraw();
		padangRumput.onDraw();
		batuBatuan.onDraw();
		tenguTerbang.onDraw();
		if (firstDraw) {
			
			firstDraw = false;
		}
		
		tengu.onDraw(tenguPaint);
		dialogPlayer.onDraw();
		super.onDraw();
	}

	/**
	 * The guard check and the request happen under the object lock, so showNextView runs at most
	 * once per reset.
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
		if (!isFinishStartView) {
				// Both the dialog and the flying sprite freeze once the scene has finished.
				dialogPlayer.onUpdate();
			tenguTerbang.onUpdate();
		}
		
	}

	@Override
	public void onReset() {
		isFinishStartView = false;

		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {
		// Screen pixels divided by the ratios give scene coordinates, truncated toward zero.
		int touchX = (int) (event.getX() / General.widthRatio);
		int touchY = (int) (event.getY() / General.heightRatio);
		
		if(dialogPlayer.onDown(touchX, touchY)) {
		}
	}

}
