/*
 * Shows the game-over screen and records the result. initialize stops the music, then either
 * submits the score to an OpenFeint leaderboard or saves records through FileUtil. The leaderboard
 * path is taken for the survival level or one of three bonus duel levels, and its callback sets
 * survivalEnd; any other level saves a high score entry and a profile instead. onUpdate fades the
 * "Game Over" text in and out by the frame clock. It then hands over to the high score and main
 * menu views, or, for game type 12, only marks itself finished. "Touch screen" is drawn, and a
 * touch returns to the main menu, once both isFinishGameOver and survivalEnd are set.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.level.BonusDuel01;
import com.meldario.majumaru.level.BonusDuel02;
import com.meldario.majumaru.level.BonusDuel03;
import com.meldario.majumaru.level.Level0;
import com.meldario.majumaru.util.FileUtil;
import com.meldario.majumaru.util.HighScore;
import com.meldario.majumaru.util.Profile;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

public class GameOver extends View {
	Thread finishingThread;
	boolean firstDraw;
	int level;

	public GameOver(int level) {
		this.level = level;
	}

	/**
	 * lastUpdateTime is -1 until the first onUpdate; idleTime sums the elapsed frame time since
	 * then and is capped at 5000.
	 */
	long lastUpdateTime = -1L;
	int idleTime = 0;
	/**
	 * once limits finishingTouch to a single request; survivalEnd is set by a leaderboard callback
	 * whether the submission succeeds or fails.
	 */
	boolean isFinishGameOver ,once = true, survivalEnd;

	@Override
	public void initialize() {
		SoundGallery.stopMusic();
		PaintGallery.gameOverFont.setAlpha(0);
		
		if(General.currentLevel instanceof Level0){
			Score s = new Score(General.score);
			s.submitTo(new Leaderboard("1017547"), new Score.SubmitToCB() {
				// Success and failure both call this, so the touch prompt can appear either way.
				private void finishUp() {
					survivalEnd = true;
				}
				@Override
				public void onSuccess(boolean newHighScore) {
					finishUp();
				}

				@Override
				public void onFailure(String exceptionMessage) {
					finishUp();
				}
			});
		}
		 else if(General.currentLevel instanceof BonusDuel01){
			Score s = new Score(General.duelScore);
			s.submitTo(new Leaderboard("1101637"), new Score.SubmitToCB() {
				private void finishUp() {
					// Duel scores are reset to 7777 after submission, on success or failure alike.
					General.duelScore=7777;
					survivalEnd = true;
				}
				@Override
				public void onSuccess(boolean newHighScore) {
					finishUp();
				}

				@Override
				public void onFailure(String exceptionMessage) {
					finishUp();
				}
			});
		}else if(General.currentLevel instanceof BonusDuel02){
			Score s = new Score(General.duelScore);
			s.submitTo(new Leaderboard("1101647"), new Score.SubmitToCB() {
				private void finishUp() {
					General.duelScore=7777;
					survivalEnd = true;
				}
				@Override
				public void onSuccess(boolean newHighScore) {
					finishUp();
				}

				@Override
				public void onFailure(String exceptionMessage) {
					finishUp();
				}
			});
		}else if(General.currentLevel instanceof BonusDuel03){
			Score s = new Score(General.duelScore);
			s.submitTo(new Leaderboard("1101657"), new Score.SubmitToCB() {
				private void finishUp() {
					General.duelScore=7777;
					survivalEnd = true;
				}
				@Override
				public void onSuccess(boolean newHighScore) {
					finishUp();
				}

				@Override
				public void onFailure(String exceptionMessage) {
					finishUp();
				}
			});
		} else {
			// When readHighscore returns null a fresh HighScore is started; the new score is then
			// appended and the rank is taken from this run's flags.
			HighScore highScore = FileUtil.readHighscore();
			if (highScore == null) {
				highScore = new HighScore();
			}

			highScore.highscores.add(General.score);

			highScore.lastScore = General.score;
			highScore.lastRank = getRank();
			
			Logcat.debug("New Score : " + General.score);

			FileUtil.writeHighScore(highScore);

			General.lastProfile = new Profile();
			
			General.lastProfile.boomCount = General.player.boom.boomCounter;
			General.lastProfile.healthPoint = General.player.life.hpCount;
			General.lastProfile.level = level;
			// The saved profile keeps boom count, health and level but starts the score at 0.
			General.lastProfile.score = 0;

			General.lastProfile.tidakKenaPukulSamaSekali = General.tidakKenaPukulSamaSekali;
			General.lastProfile.diLevel9TidakPakaiBoom = General.diLevel9TidakPakaiBoom;
			General.lastProfile.isTamat = General.isTamat;

			FileUtil.writeProfile(General.lastProfile);
			
		}
	}
	
	/**
	 * Rank is C unless the game is finished (isTamat), then B; later checks override earlier ones,
	 * so with both flags true the result is S, not A.
	 */
	private String getRank() {
		String curRank = "C";
		if (General.isTamat) {
			curRank = "B";
			if (General.diLevel9TidakPakaiBoom)
				curRank = "A";
			if (General.tidakKenaPukulSamaSekali)
				curRank = "S";
		}
		return curRank;
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		General.canvas.drawText("Game Over", 170, 155, PaintGallery.gameOverFont);
		
		if(survivalEnd && isFinishGameOver){
			General.canvas.drawText("Touch screen", 155, 195, PaintGallery.gameOverFont);
		}
		if(firstDraw) {
			firstDraw = false;
		}
	}

	/**
	 * Synchronized and guarded by isFinishGameOver so the switch happens at most once. It passes
	 * three views to setNextView in order: a LoadingView, then a HighScoresView given the score,
	 * rank and a new MainMenusView, then that same MainMenusView. Only after that does it show the
	 * next view.
	 */
	private synchronized void finishingTouch() {
		if (!isFinishGameOver) {
			
			MaruManager.setNextView(new LoadingView());

			MainMenusView main = new MainMenusView();
			MaruManager.setNextView(new HighScoresView(General.score, getRank(), main));

			MaruManager.setNextView(main);
			MaruManager.showNextView();
			isFinishGameOver = true;
		}
	}

	@Override
	public void onUpdate() {
		if (!isFinishGameOver) {

			// On the first update the delta is 0, so timing starts from this frame.
			if (lastUpdateTime == -1)
				lastUpdateTime = General.currentTimeMillis;

			idleTime += General.currentTimeMillis - lastUpdateTime;

			// Fades in over 3000: at idleTime 1500 the alpha is 255 * 1500 / 3000 = 127, then it
			// stays full until 4000.
			if (idleTime < 3000) {
				PaintGallery.gameOverFont.setAlpha((int) (255f * idleTime / 3000f));
			} else if (idleTime < 4000) {
				PaintGallery.gameOverFont.setAlpha(255);
			} else {
				// For game type 12 the screen stops here at full alpha without calling
				// finishingTouch.
				if (General.gameType == 12) {
					isFinishGameOver = true;
				} else {
					// Otherwise the text fades out over the next 1000: at 4500 the alpha is 255 -
					// 127 = 128. At 5000 idleTime is clamped, alpha reaches 0 and finishingTouch
					// runs once.
					if (idleTime >= 5000) {
						idleTime = 5000;
						if (once) {
							once = false;
							this.finishingTouch();
						}
					}
					PaintGallery.gameOverFont.setAlpha(255-(int) (255f * (idleTime - 4000) / 1000f));
				}
			}

			lastUpdateTime = General.currentTimeMillis;
		}
	}

	@Override
	public void onReset() {
		isFinishGameOver = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {
		int x = (int)(event.getX() / General.widthRatio);
		int y = (int)(event.getY() / General.heightRatio);
		
		// Only the leaderboard levels accept a touch, and only after the fade is done and the
		// submission callback has fired; they skip the high score view and go through a
		// LoadingView to a new main menu.
		if(isFinishGameOver && survivalEnd && (General.currentLevel instanceof Level0 
				|| General.currentLevel instanceof BonusDuel01
				|| General.currentLevel instanceof BonusDuel02
				|| General.currentLevel instanceof BonusDuel03
				)){
			
			MaruManager.setNextView(new LoadingView());

			MainMenusView main = new MainMenusView();

			MaruManager.setNextView(main);
			MaruManager.showNextView();
		}
	}
}
