/*
 * Closes a finished run. initialize saves General.score and a rank into the stored high scores,
 * writes a new Profile, and queues loading, high-score and main-menu views. It then zeroes the
 * score and loads the end-screen images. A tap on the next button advances through that queue,
 * while a tap on the other image opens a web page.
 */
package com.meldario.majumaru.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.util.FileUtil;
import com.meldario.majumaru.util.HighScore;
import com.meldario.majumaru.util.Profile;

public class Notify extends View {
	MaruBitmap background;
	MaruBitmap banner;
	MaruBitmap banner1;
	MaruBitmap banner2;
	MaruBitmap here;
	MaruBitmap highscore;
	private MaruBitmap button;
	private String url;

	/**
	 * Rank is C unless General.isTamat is set; then it is S for no hit at all, A for no bomb on
	 * level 9, and B otherwise. initialize sets isTamat just before calling this, so the rank it
	 * stores and shows is always S, A or B.
	 */
	private String getRank() {
		String rank = "C";
		if (General.isTamat) {
			if (General.tidakKenaPukulSamaSekali) {
				rank = "S";
			} else {
				if (General.diLevel9TidakPakaiBoom) {
					rank = "A";
				} else {
					rank = "B";
				}
			}
		}
		return rank;

	}

	@Override
	public void initialize() {
		Log.i("GILE LU NDRO", String.valueOf(General.score));
		SoundGallery.stopMusic();
		General.isTamat = true;
		// A missing high-score record is replaced by an empty HighScore, so the first finished run
		// still gets saved.
		HighScore highScore = FileUtil.readHighscore();
		if (highScore == null) {
			highScore = new HighScore();
		}
		// The score is saved and passed to HighScoresView before it is zeroed below; swapping that
		// order would record 0.
		highScore.highscores.add(General.score);
		highScore.lastScore = General.score;
		highScore.lastRank = getRank();
		FileUtil.writeHighScore(highScore);	
		FileUtil.writeProfile(new Profile());

		MaruManager.setNextView(new LoadingView());
		// The same menu instance is handed to HighScoresView and also queued after it.
		MainMenusView main = new MainMenusView();
		MaruManager.setNextView(new HighScoresView(General.score,
				getRank(), main));
		MaruManager.setNextView(main);

		General.score = 0;
		ImageGallery.clearAllAssetExceptLoadingAndMainMenu();
		ImageGallery.initialize("image/mainmenu");
		ImageGallery.initialize("image/Full_Version");
		ImageGallery.initialize("image/Common_File");
		background = new MaruBitmap(
				ImageGallery.getBitmap("image/Full_Version/BG.jpg"));
		here = new MaruBitmap(ImageGallery.getBitmap("image/Full_Version/full-version.png")); 
		here.setPosition(132, 179);
		button = new MaruBitmap(ImageGallery.getBitmap("image/Common_File/next.png")); 
		button.setPosition(385, 276);
		onReset();
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.GREEN);
		background.onDraw();
		here.onDraw();
		button.onDraw();
	}

	@Override
	public void onReset() {
	}

	@Override
	public synchronized void onDown(MotionEvent event) {
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);

		if (button.isInside(x, y)) {
			MaruManager.showNextView();
		} else if (here.isInside(x, y)) {
			General.maruActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.gamestudio.example"));
					General.maruActivity.startActivity(browserIntent);
				}
			});
		}
	}
}
