/*
 * Shows the stored high scores as ten numbered rows over a background, with buttons for sharing
 * the result through Facebook, leaving the screen and opening an OpenFeint leaderboard. initialize
 * builds every bitmap and row, then loadScores reads the saved list, sorts it from highest down
 * and writes up to ten values into the rows. When the view is built with a score and rank, the
 * first row that equals that score gets an underline paint and a red "current score" label, and a
 * rank badge is drawn. Touches pick an action, and a Facebook login leads to a post dialog whose
 * callbacks share the habisPosting flag to decide when to clear cookies.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.CookieManager;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.text.TextContainer;
import com.meldario.majumaru.util.FileUtil;
import com.meldario.majumaru.util.HighScore;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HighScoreView extends View implements Facebook.DialogListener{
	MaruBitmap background;
	MaruBitmap highScorePanel;
	MaruBitmap backButton;
	MovingObject musuhnya;
	/**
	 * Alpha starts at 0 in initialize, so musuhnya is drawn invisible until the modifier installed
	 * by onReset raises it.
	 */
	Paint paint;
	String rank;
	Facebook facebookClient;
	
	private MaruBitmap openfeint;
	MaruBitmap facebook;
	TextContainer[] angka;
	TextContainer[] scores;
	
	
	boolean once;
	/**
	 * Set true once the post dialog has been opened and set false when a new login starts; the
	 * dialog callbacks clear cookies only while it is true.
	 */
	boolean habisPosting;
	
	MaruBitmap rankBitmap;
	/**
	 * Only the three-argument constructor sets this; with the no-argument constructor it stays
	 * false, so neither the badge nor the current-score marker is built and rank can stay null.
	 */
	boolean isShowingRank;
	TextContainer rankText;
	
	TextContainer currentScoreText;
	/**
	 * Makes sure only the first row equal to the new score is marked: with stored 500, 300, 300
	 * and score 300, only row index 1 is underlined.
	 */
	boolean first = true;
	
	int score;
	
	private MaruBitmap scroll;
	
	
	MainMenuView main;
	
	public HighScoreView(){
		
	}
	
	public HighScoreView(int score, String rank, MainMenuView main) {
		this.rank = rank; 
		this.isShowingRank = true;
		this.score = score;
		this.main = main;
	}
	
	@Override
	public void initialize() {
		if(main!= null)main.initialize();
		
		background = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/credits-bg.jpg"));
		
		highScorePanel = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/highscore.png"));
		
		musuhnya = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/mainmenu/musuhnya.png"), 1, 1));
		musuhnya.setPosition(258, 0);
		
		
		
		facebook = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/logo-facebook.png"));
		facebook.setPosition(100, 260);
		
		backButton = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/back.png")); 
		backButton.setScale(0.6f);
		
		scroll = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/scroll.png"));
		scroll.setScale(0.6f);
		scroll.setPosition(78, 0);
		
		openfeint = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/openfeint.png"));
		openfeint.setScale(0.5f);
		openfeint.setPosition(195, 2);
		
		paint = new Paint();
		paint.setAlpha(0);
		paint.setAntiAlias(false);
		
		// Rows sit 20 px apart from y=70, so row i is at 70+20*i and row 9 ends at 250; the scores
		// column uses the same y values so each score lines up with its number.
		angka = new TextContainer[10];
		angka[0] = new TextContainer(35, 70, 100,  15, "1.", PaintGallery.scoreRightAlignPaint);
		angka[1] = new TextContainer(35, 90, 100, 15, "2.", PaintGallery.scoreRightAlignPaint);
		angka[2] = new TextContainer(35, 110, 100,  15, "3.", PaintGallery.scoreRightAlignPaint);
		angka[3] = new TextContainer(35, 130, 100,  15, "4.", PaintGallery.scoreRightAlignPaint);
		angka[4] = new TextContainer(35, 150, 100,  15, "5.", PaintGallery.scoreRightAlignPaint);
		angka[5] = new TextContainer(35, 170, 100,  15, "6.", PaintGallery.scoreRightAlignPaint);
		angka[6] = new TextContainer(35, 190, 100,  15, "7.", PaintGallery.scoreRightAlignPaint);
		angka[7] = new TextContainer(35, 210, 100,  15, "8.", PaintGallery.scoreRightAlignPaint);
		angka[8] = new TextContainer(35, 230, 100,  15, "9.", PaintGallery.scoreRightAlignPaint);
		angka[9] = new TextContainer(35, 250, 100,  15, "10.", PaintGallery.scoreRightAlignPaint);
		

		scores = new TextContainer[10];
		scores[0] = new TextContainer(230, 70, 200, 15,  "0", PaintGallery.scoreRightAlignPaint);
		scores[1] = new TextContainer(230, 90, 200, 15, "0", PaintGallery.scoreRightAlignPaint);
		scores[2] = new TextContainer(230, 110, 200,  15, "0", PaintGallery.scoreRightAlignPaint);
		scores[3] = new TextContainer(230, 130, 200,  15, "0", PaintGallery.scoreRightAlignPaint);
		scores[4] = new TextContainer(230, 150, 200,  15, "0", PaintGallery.scoreRightAlignPaint);
		scores[5] = new TextContainer(230, 170, 200,  15, "0", PaintGallery.scoreRightAlignPaint);
		scores[6] = new TextContainer(230, 190, 200,  15, "0", PaintGallery.scoreRightAlignPaint);
		scores[7] = new TextContainer(230, 210, 200,  15, "0", PaintGallery.scoreRightAlignPaint);
		scores[8] = new TextContainer(230, 230, 200,  15, "0", PaintGallery.scoreRightAlignPaint);
		scores[9] = new TextContainer(230, 250, 200,  15, "0", PaintGallery.scoreRightAlignPaint);
		
		// Must run after the scores array is filled, because loadScores writes into scores[i] and
		// reads scores[i].y to place the marker label.
		loadScores();
		
		if(isShowingRank){
			// Only S, A, B and C map to a badge image; any other value is just logged.
			if(rank.equals("S")){
				rankBitmap = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/rank-s.png"));
			} else if(rank.equals("A")){
				rankBitmap = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/rank-a.png"));
			} else if(rank.equals("B")){
				rankBitmap = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/rank-b.png"));
			} else if(rank.equals("C")){
				rankBitmap = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/rank-c.png"));
			} else {
				Logcat.debug("RANKING : " + rank);
			}
			rankBitmap.setPosition(20, 250);
			rankText = new TextContainer(15, 310, 100, 10, "Rank", PaintGallery.tulisanRank);
		}

	}
	
	
	/**
	 * Sorts the list held by the HighScore object in place, then copies at most the first ten
	 * values into the rows; if fewer than ten are stored, the rest keep "0", and if nothing was
	 * read every row stays "0".
	 */
	private void loadScores(){
		HighScore highScore = FileUtil.readHighscore();
		if(highScore!= null){
			Logcat.debug("HighScore size : " + highScore.highscores.size());
			ArrayList<Integer> highscores = highScore.highscores;
			// highest score first
			Collections.sort(highscores, new Comparator<Integer>() {
				@Override
				public int compare(Integer arg0, Integer arg1) {
					
					// A positive result puts arg0 after arg1, which gives a descending order:
					// compare(300, 500) returns 200, so 500 comes first.
					return arg1.intValue() - arg0.intValue();
				}
				
			});
			for(int i = 0; i < highscores.size() && i < 10; i++){
				Logcat.debug("Highscore tuple : " + highscores.get(i).toString());
				scores[i].setText(highscores.get(i).toString());
				if(isShowingRank && first){
					if(highscores.get(i).intValue() == score){
						scores[i].paint = PaintGallery.scoreRightAlignUnderlinePaint;
						// The label goes at x=150 on the same y as the matched row, so it sits
						// just left of the score it points to.
						currentScoreText = new TextContainer(150, scores[i].y, 200, 15, "current score -> ", PaintGallery.scoreRightAlignRedPaint);
						first = false;
					}
				}
			}
		}
	}

	@Override
	public void onDraw() {
		
		
		// The canvas is cleared each frame and the layers are drawn back to front, so later items
		// such as the rows and badge appear over the panel.
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();
		musuhnya.onDraw(paint);
		highScorePanel.onDraw();
		facebook.onDraw();
		
		backButton.onDraw();
		scroll.onDraw();
		General.canvas.drawText("S u r v i v a l", 88, 20, PaintGallery.ianto);
		
		openfeint.onDraw();
		
		for(int i = 0; i < 10; i++) angka[i].onDraw();
		for(int i = 0; i < 10; i++) scores[i].onDraw();
		
		if(isShowingRank){
			rankBitmap.onDraw();
			rankText.onDraw();
		}
		if(currentScoreText != null)currentScoreText.onDraw();

	}

	@Override
	public void onUpdate() {
		musuhnya.onUpdate();
	}

	@Override
	public void onReset() {
		musuhnya.clearModifiers();
		// The modifier reports its progress as a fraction, and alpha is scaled from it: 0.5 gives
		// (int)127.5 = 127, so musuhnya fades in as the modifier runs.
		musuhnya.addModifier(new IdleModifier(10000){
			public void onPercent(float percent) {
				paint.setAlpha((int)(255*percent));
			}
		});
	}

	@Override
	public void onDown(MotionEvent e) {
		Logcat.debug("Once value : " + once);
		// Dividing by the screen ratios turns raw touch pixels into the layout coordinates used by
		// setPosition; with a widthRatio of 2, a touch at x=400 tests as x=200.
		int x = (int)(e.getX()/General.widthRatio);
		int y = (int)(e.getY()/General.heightRatio);
		
		if(facebook.isInside(x, y)){
			Logcat.debug("Facebook inside!");

				facebookClient = new Facebook("YOUR_FACEBOOK_APP_ID");
				// authorize is run on the UI thread through runOnUiThread; cookies are cleared
				// first so the login starts with no stored web session.
				General.maruActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						CookieManager.getInstance().removeAllCookie();
						facebookClient.authorize(
								General.maruActivity, 
								new String[] {"publish_stream", "read_stream", "offline_access"}, 
								HighScoreView.this);
						// Reset here so the callbacks that follow the login itself do not clear
						// cookies; only the later post dialog turns the flag back on.
						habisPosting = false;
					}
				});
		} else if (backButton.isInside(x, y)){

				MaruManager.showNextView();
		}
		// Tested outside the if/else above, so a touch that hits both the scroll and one of the
		// other buttons fires both actions.
		if(scroll.isInside(x, y)){
			Dashboard.openLeaderboard("1017547");
		}
	}

	@Override
	public void onComplete(Bundle values) {
		// Handles both the login result and the post result: a non-empty bundle without post_id is
		// taken as a finished login and opens the stream.publish dialog, while one with post_id
		// ends the flow; an empty bundle is ignored.
		if(!values.isEmpty()){
			Log.d("Majumaru", "onComplete");
			if(habisPosting) CookieManager.getInstance().removeAllCookie();
			if (!values.containsKey("post_id")) {
				try {
					Bundle postParams = new Bundle();
					postParams.putString("picture", "http://www.game-studio.example/majumaru/icon.png");
					postParams.putString("link", "http://www.facebook.com/apps/application.php?id=YOUR_FACEBOOK_APP_ID");
					// After a game the post cites the score just earned; otherwise it uses the
					// text of the top row, which is "0" when no scores were loaded.
					if(isShowingRank){
						postParams.putString("description", "I got a score of " + score + " in killing bad ninjas!");
					} else {
						postParams.putString("description", "My highest score in killing bad ninjas is " + scores[0].textContent);
					}
					facebookClient.dialog(General.maruActivity, "stream.publish", postParams, this);
					// Set after the dialog call so the callbacks for the post dialog clear the
					// cookies once it finishes, fails or is cancelled.
					habisPosting = true;
				} catch (Exception e) {
					Logcat.debug(e.getMessage());
				}
			}
		}
	}

	@Override
	public void onFacebookError(FacebookError e) {
		Logcat.debug("Facebook Error : " + e.toString());
		// Cookies are cleared only if a post dialog had been opened, which matches onError and
		// onCancel below.
		if(habisPosting) CookieManager.getInstance().removeAllCookie();
	}

	@Override
	public void onError(DialogError e) {
		Logcat.debug("Error : " + e.toString());
		if(habisPosting) CookieManager.getInstance().removeAllCookie();
	}

	@Override
	public void onCancel() {
		Logcat.debug("Cancel !");
		if(habisPosting) CookieManager.getInstance().removeAllCookie();
	}


	
}
