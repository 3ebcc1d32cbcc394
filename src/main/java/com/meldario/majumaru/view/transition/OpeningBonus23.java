/*
 * Plays a scripted story scene in front of the level-10 scenery, where the princess and Akuma
 * Shogun appear and the scene ends in a fight. initialize loads the images, builds the sky, sun,
 * light and shrine layers, two-frame portraits of the princess and Akuma Shogun and a looping
 * black ninja, then queues thirteen StoryDialog entries in a StoryDialogPlayer. Each dialog's
 * Runnable switches portrait frames, paints and visibility, so the scene's state builds up from
 * one line to the next. onUpdate drives the player until finishingTouch sets isFinishStartView and
 * calls MaruManager.showNextView. onReset clears the flags for another run.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.SmallNinja;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.LoopModifier;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningBonus23 extends StoryView {
	MaruBitmap langit,bangunan,pagura;
	MovingObject matahari,cahaya;
	MaruAnimatedSprite akumaShogun,himeSprite;
	boolean firstDraw;
	boolean isFinishStartView;
	Thread finishingThread;
	Paint akumaPaint=new Paint(),himePaint=new Paint();
	SmallNinja blackNinja;

	@Override
	public void initialize() {
		ImageGallery.clearOldLevel();
		ImageGallery.clearCommon();
		// hime.png is unloaded and then loaded again among the story and common images, before
		// StoryView's own initialize.
		ImageGallery.unloadImage("image/story/hime.png");
		ImageGallery.loadImage("image/story/hime.png");
		ImageGallery.loadImage("image/story/akuma-shougun.png");
		ImageGallery.loadImage("image/common/kunoichi.png");
		ImageGallery.loadImage("image/common/majumaru.png");
		ImageGallery.loadImage("image/common/blinking-kunai.png");
		ImageGallery.loadImage("image/common/skip.png");
		ImageGallery.loadImage("image/common/scroll-cerita.png");
		
		super.initialize();
		
		ImageGallery.initialize("image/level/10");
		
		// Both portraits are sheets of one row and two columns, so setFrame chooses 0 or 1; both
		// are hidden until a dialog Runnable shows them.
		akumaShogun=new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/akuma-shougun.png"),1,2);
		akumaShogun.setPosition(220,2);
		akumaShogun.setVisible(false);
		
		himeSprite=new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/hime.png"),1,2);
		// The princess starts on frame 1; dialog2 switches to frame 0 and dialog4 back to 1.
		himeSprite.setFrame(1);
		himeSprite.setPosition(320,2);
		himeSprite.setVisible(false);
		
	    langit=new MaruBitmap(ImageGallery.getBitmap("level/10/langit.png"));
		matahari = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/10/the-sun.png"), 1, 1));
		cahaya = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/10/cahaya.png"), 1, 1));
		pagura=new MaruBitmap(ImageGallery.getBitmap("level/10/ten-shrine.png"));
		bangunan=new MaruBitmap(ImageGallery.getBitmap("level/10/bg.png"));
		
		matahari.setClickable(false);
		cahaya.setClickable(false);
		
		// The shrine is placed at (146,36) and the building layer at (0,110); the sky and both
		// MovingObjects keep their default positions.
		pagura.setPosition(146,36);
		bangunan.setPosition(0,110);
		
	 	// The ninja moves between (320,250) and (400,250) over 600 each way and loops; it stays
	 	// hidden until finishingTouch.
	 	blackNinja = new SmallNinja(new MaruAnimatedSprite(ImageGallery.getBitmap("loading/black-small.png"), 2, 2, 1),0);
	 	blackNinja.healthbar.setVisible(false);
		Point dari = new Point(320, 250), ke = new Point(400, 250);
		blackNinja.setPosition(dari);
		blackNinja.move(dari, ke, 600, false);
		blackNinja.move(ke, dari, 600, true);
		blackNinja.addModifier(new LoopModifier(true,0));
		blackNinja.setVisible(false);
		
   /*** CREATING DIALOG **/

		StoryDialog dialog1 = new StoryDialog("Kunoichi",
				"So? What was this all about? Why are you being kidnapped, princess?",
				new Runnable() {
					@Override
					public void run() {
						// The princess appears here with darkStory, and her Paint becomes
						// solidStory only in dialog4.
						beginDialog();
						showKunoichiLeftSpeak(5);
						himeSprite.setVisible(true);
						himePaint=PaintGallery.darkStory;
					}
				});
		StoryDialog dialog2 = new StoryDialog("Princess",
				"this is not about me. This is a test… for you, Majumaru",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(2);

						himeSprite.setFrame(0);
						himeSprite.setScale(1);
						himeSprite.setPosition(320,2);

					}
				});
		StoryDialog dialog3 = new StoryDialog("Majumaru",
				"What?!? A test? for me??", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(2);
						himePaint=PaintGallery.darkStory;

					}
				});
		StoryDialog dialog4 = new StoryDialog("Princess",
				"The truth is…",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(2);

						himePaint = PaintGallery.solidStory;
						himeSprite.setFrame(1);
						himeSprite.setScale(1);
						himeSprite.setPosition(320,2);

					}
				});
		StoryDialog dialog5 = new StoryDialog("Princess",
				"the one who doing all of this  is…",
				new Runnable() {

					// This Runnable does nothing, so the state left by dialog4 carries over.
					@Override
					public void run() {
					
					}
				});
		StoryDialog dialog6 = new StoryDialog("(big and loud laughing sound)",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(3);
					// The princess is hidden here so that Akuma Shogun, shown in dialog7, takes
					// the stage.
					himeSprite.setVisible(false);
					

					}
				});
		StoryDialog dialog7 = new StoryDialog("Akuma Shogun", "Ahahahaha…",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(5);
						akumaShogun.setVisible(true);

					}
				});
		StoryDialog dialog8 = new StoryDialog("Kunoichi",
		"Huh!? What the…",
		new Runnable() {

			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(7);
				akumaPaint = PaintGallery.darkStory;

			}
		});
		StoryDialog dialog9 = new StoryDialog("Majumaru", "Who are you?!?",
		new Runnable() {

			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(0);

			}
		});
		StoryDialog dialog10 = new StoryDialog("Akuma Shogun",
		"I AM AKUMA SHOUGUN," ,
		new Runnable() {

			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(0);

				// Akuma Shogun switches to solidStory on frame 1 with scale and position restored;
				// dialog11 changes nothing, so this holds until dialog12 sets darkStory.
				akumaPaint = PaintGallery.solidStory;
				akumaShogun.setFrame(1);
				akumaShogun.setScale(1);
				akumaShogun.setPosition(220,2);


			}
		});
		StoryDialog dialog11 = new StoryDialog("Akuma Shogun",
		"FIGHT ME IF YOU WANT TO KNOW WHO YOU REALLY ARE…",
		new Runnable() {

			@Override
			public void run() {

			}
		});StoryDialog dialog12 = new StoryDialog("Kunoichi",
				"I have a bad feeling about this one… (Fighting pose)",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showKunoichiLeftSpeak(7);
						akumaPaint = PaintGallery.darkStory;

					}
				});
		StoryDialog dialog13 = new StoryDialog("Majumaru", "Bring it!!",
		new Runnable() {

			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(3);

			}
		});
		

		// Dialogs are passed in order dialog1 to dialog13, and the first Runnable ends the scene
		// by calling finishingTouch.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {

			@Override
			public void run() {
				finishingTouch();

			}
		}, dialog1,dialog2, dialog3, dialog4, dialog5,
		dialog6, dialog7,dialog8,
		dialog9,dialog10,dialog11,dialog12,dialog13);
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		// level draw
		
		langit.onDraw();
		matahari.onDraw();
		cahaya.onDraw();
		bangunan.onDraw();
		pagura.onDraw();
		
		/** FIRST DRAW INTERVENTION **/
		if(firstDraw){
			firstDraw = false;
		}

		// The portraits are drawn after the scenery with the Paints the dialog Runnables last
		// assigned.
		himeSprite.onDraw(himePaint);
		akumaShogun.onDraw(akumaPaint);
		blackNinja.onDraw();

		dialogPlayer.onDraw();
		// StoryView's drawing comes last, on top of the dialog.
		super.onDraw();
	}
	/**
	 * finishing the action
	 */
	private synchronized void finishingTouch(){
		// The flag and the synchronized lock keep the body to one run per reset, so the next view
		// is requested once.
		if (isFinishStartView == false) {
			blackNinja.setVisible(true);
			akumaShogun.setVisible(false);
			majumaruSprite.setVisible(false);
			dialogPlayer.setVisible(false);
			himeSprite.setVisible(false);
			kunoichiSprite.setVisible(false);
			// Story characters and the dialog are hidden and the ninja shown before the view
			// switches.
			MaruManager.showNextView();
			isFinishStartView = true;
			Logcat.debug("isFinishStartView = true");
		}
	}
	@Override
	public void onUpdate() {
		// Once the scene is finished only the ninja keeps updating.
		if (isFinishStartView == false) {
			dialogPlayer.onUpdate();
		}
		blackNinja.onUpdate();
		
	}
	@Override
	public void onReset() {
		isFinishStartView = false;
		firstDraw = true;
			
	}

	@Override
	public void onDown(MotionEvent event) {
		// Screen coordinates are divided by the ratios to get game coordinates, for example y 640
		// with heightRatio 2.0 gives 320.
		int x = (int) ((event.getX() / General.widthRatio));
		int y = (int) ((event.getY() / General.heightRatio));
		
		if (dialogPlayer.onDown(x, y)) {

		}

	}
	
}
