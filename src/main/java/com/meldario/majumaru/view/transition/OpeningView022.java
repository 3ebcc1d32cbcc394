/*
 * Plays a one-line cutscene in the level 05 setting. A house, ground and background are drawn,
 * along with a kabuto sprite that starts hidden. A single dialog, whose Runnable does nothing,
 * drives the StoryDialogPlayer, and when it ends, finishingTouch moves to the next view once.
 * Updates, reset and touch handling follow the same flag pattern as the other opening views.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningView022 extends StoryView {
	MaruBitmap background;

	MaruAnimatedSprite kabuto;
	MaruBitmap rumah, tanah;

	Paint kabutoPaint =new Paint();;
	// kondisi selesai mulai
	boolean isFinishStartView;
	Thread finishingThread;
	boolean firstDraw;


	@Override
	public void initialize() {
		ImageGallery.clearOldLevel();
		// The tengu story image is unloaded and the kabuto image is loaded before
		// super.initialize(), and the level 05 folder is loaded after it but before any level/05
		// lookup.
		ImageGallery.unloadImage("image/story/tengu.png");
		ImageGallery.initialize("image/common");
		ImageGallery.loadImage("image/story/kabuto.png");
		


		super.initialize();

		ImageGallery.initialize("image/level/05");

		kabuto  = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/kabuto.png"),1,1);
		// The kabuto sprite is placed at (260, 1) and hidden; the dialog Runnable does not change
		// its visibility.
		kabuto.setPosition(260 , 1);
		kabuto.setVisible(false);
		background = new MaruBitmap(
				ImageGallery.getBitmap("level/05/bg.png"));
		rumah = new MaruBitmap(ImageGallery
				.getBitmap("level/05/rumah.png"));
		tanah = new MaruBitmap(ImageGallery
				.getBitmap("level/05/tanah.png"));
		
		rumah.setScale(1f);


		StoryDialog dialog1 = new StoryDialog(
				"Kabuto Ninja", "Kampret Lu!", 
				new Runnable() {

					@Override
					public void run() {

					}
				});

		dialogPlayer = new StoryDialogPlayer(new Runnable() {

			@Override
			public void run() {
				finishingTouch();

			}
		}, dialog1);
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();
		rumah.onDraw();
		tanah.onDraw();
		
	

		if (firstDraw) {
			firstDraw = false;
		}

		// The kabuto sprite is drawn with kabutoPaint, which is a default Paint because no dialog
		// replaces it.
		kabuto.onDraw(kabutoPaint);
		dialogPlayer.onDraw();
		super.onDraw();

	}

	private synchronized void finishingTouch() {
		if (!isFinishStartView) {
			MaruManager.showNextView();
			isFinishStartView = true;
			Logcat.debug("isFinishStartView = true");
		}
	}

	@Override
	public void onUpdate() {
		// Once finishingTouch has set the flag, the single dialog is no longer advanced.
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
		// Touch points are scaled into layout coordinates before being handed to the dialog
		// player, so skip and advance taps are hit-tested in the same space the scene is drawn in.
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);

		if (dialogPlayer.onDown(x, y)) {

		}

	}
}
