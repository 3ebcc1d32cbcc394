/*
 * Shows a high-score screen with two tabs: the story tab lists ten numbered score rows, while the
 * bonus tab shows a column of bonus-mode bitmaps. initialize builds the bitmaps and rows, resets
 * to the story tab and calls loadScores, which sorts the saved scores from highest down and fills
 * up to ten rows, marking the first one equal to a passed-in score. onDraw draws the background,
 * then the active tab's content, then the foreground over it, followed by the tab buttons, the
 * bosses sprite and the back button. onDown maps touches to layout coordinates, switches tabs,
 * goes back, and on the bonus tab marks a gesture as a drag so it does not count as a click. The
 * Facebook dialog callbacks post a score and use habisPosting to decide when to clear cookies.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HighScoresView extends View  implements Facebook.DialogListener {
	private MaruBitmap background; 
	private MaruBitmap foreground; 
	private MaruBitmap story;
	/**
	 * Reset on every ACTION_DOWN and set when a move over the bonus list exceeds 3 px; while true,
	 * the tab and back buttons ignore the rest of that gesture.
	 */
	boolean cancelClick =false;
	private MaruBitmap bonus;
	private MaruBitmap back;


	Facebook facebookClient;
	private MaruBitmap facebook;

	boolean once;
	boolean habisPosting;

	TextContainer[] angka;
	TextContainer[] scores;
	TextContainer rankText;
	TextContainer currentScoreText;

	boolean first = true;

	String rank;
	boolean isShowingRank;
	int score;
	MainMenusView main;

	/**
	 * Chooses the tab: true draws the score rows and rank badge, false draws the scrollbonus
	 * bitmaps.
	 */
	private Boolean isStoryScore;
	private MovingObject bosses;
	Paint paint;

	private ArrayList<MaruBitmap> scrollbonus;
	private MaruBitmap submit;
	private MaruBitmap twitter;
	private MaruBitmap rankBitmap;

	/**
	 * The last y seen during a drag, in layout coordinates, used to measure each move step.
	 */
	float theY=0;
	
	public HighScoresView(){

	}

	public HighScoresView(int score, String rank, MainMenusView main) {
		this.rank = rank; 
		this.isShowingRank = true;
		this.score = score;
		this.main = main;
	}

	@Override
	public void initialize() {
		if(main!= null)main.initialize();
		// Each initialize returns the screen to the story tab.
		this.isStoryScore=true;
		background = new MaruBitmap(ImageGallery.getBitmap("image/High_Score/bg-story-high-skor.png"));

		foreground = new MaruBitmap(ImageGallery.getBitmap("image/High_Score/bg.png"));
		background.setPosition(0, 89);

		bosses =  new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/High_Score/boses.png"), 1, 1));
		bosses.setPosition(267,0);

		back  =  new MaruBitmap(ImageGallery.getBitmap("image/Common_File/back.png"));
		back.setPosition(385,276);


		bonus = new MaruBitmap(ImageGallery.getBitmap("image/High_Score/bonus-select.png"));
		bonus.setPosition(125, 53);

		story  = new MaruBitmap(ImageGallery.getBitmap("image/High_Score/story.png"));
		story.setPosition(17, 53);

		submit  = new MaruBitmap(ImageGallery.getBitmap("image/High_Score/submit-high-skor.png"));
		submit.setPosition(87,277);

		scrollbonus = new ArrayList<MaruBitmap>();

		scrollbonus.add(new MaruBitmap(ImageGallery.getBitmap("image/High_Score/survival.png")));

		// Bonus items are stacked 67 px apart from y=93, so item 0 is at 93 and item 1 would be at
		// 160.
		for(int i = 0; i < scrollbonus.size(); i++) scrollbonus.get(i).setPosition(-3, i*67+93);

		paint = new Paint();
		paint.setAlpha(0);
		paint.setAntiAlias(false);

		angka = new TextContainer[10];
		// Rows are 15 px apart from y=111, so row i is at 111+15*i and row 9 is at 246.
		for(int i = 0; i < angka.length; i++) angka[i] = new TextContainer(35, 111+(i*15), 100,  20, (i+1)+".", PaintGallery.fontBPreplay(13, Color.BLACK, Paint.Align.LEFT));

		scores = new TextContainer[10];
		for(int i = 0; i < scores.length; i++) scores[i] = new TextContainer(230, 111+(i*15),200, 20,  "0", PaintGallery.fontBPreplay(13, Color.BLACK, Paint.Align.RIGHT));

		loadScores();

		if(isShowingRank){
			if(rank.equals("S")){
				rankBitmap = new MaruBitmap(ImageGallery.getBitmap("image/High_Score/rank-s.png"));
			} else if(rank.equals("A")){
				rankBitmap = new MaruBitmap(ImageGallery.getBitmap("image/High_Score/rank-a.png"));
			} else if(rank.equals("B")){
				rankBitmap = new MaruBitmap(ImageGallery.getBitmap("image/High_Score/rank-b.png"));
			} else if(rank.equals("C")){
				rankBitmap = new MaruBitmap(ImageGallery.getBitmap("image/High_Score/rank-c.png"));
			} else {
				Logcat.debug("RANKING : " + rank);
			}
			// Centres the badge on the point (49, 284): a 40x30 badge is placed at (29, 269).
			rankBitmap.setPosition(49- rankBitmap.getWidth()/2,284 - rankBitmap.getHeight()/2);
		}
	Logcat.info("FIN. is");

	}


	private void loadScores(){
		HighScore highScore = FileUtil.readHighscore();
		if(highScore!= null){
			Logcat.debug("HighScore size : " + highScore.highscores.size());
			ArrayList<Integer> highscores = highScore.highscores;
			// highest score first
			Collections.sort(highscores, new Comparator<Integer>() {
				@Override
				public int compare(Integer arg0, Integer arg1) {
					return arg1.intValue() - arg0.intValue();
				}

			});
			for(int i = 0; i < highscores.size() && i < 10; i++){
				Logcat.debug("Highscore tuple : " + highscores.get(i).toString());
				scores[i].setText(highscores.get(i).toString());
				if(isShowingRank && first){
					if(highscores.get(i).intValue() == score){
						scores[i].paint = PaintGallery.fontBPreplay(13, Color.BLACK, Paint.Align.RIGHT);
						// The label goes 10 px right of the row's rank number, on the same y.
						currentScoreText = new TextContainer(angka[i].x+10, angka[i].y, 200,20, "current score -> ", PaintGallery.fontBPreplay(13, Color.RED, Paint.Align.LEFT));
						first = false;
					}
				}
			}
		}
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();

		if(isStoryScore){
			for(int i = 0; i < 10; i++) angka[i].onDraw();
			for(int i = 0; i < 10; i++) scores[i].onDraw();
			// Content is drawn before the foreground so the foreground frames it; the marker label
			// only exists if a stored score matched.
			if(currentScoreText != null)currentScoreText.onDraw();
		}
		else{
			for(int i = 0; i < scrollbonus.size(); i++) scrollbonus.get(i).onDraw();
		}

		foreground.onDraw();
		if(isStoryScore){
			if(isShowingRank)rankBitmap.onDraw();
		}


		story.onDraw();
		bonus.onDraw();			


		bosses.onDraw();
		back.onDraw();

	}

	@Override
	public void onUpdate() {
		bosses.onUpdate();
	}

	@Override
	public void onReset() {
		bosses.clearModifiers();
		bosses.addModifier(new IdleModifier(10000){
			public void onPercent(float percent) {
				paint.setAlpha((int)(255*percent));
			}
		});
	}

	@Override
	public void onDown(MotionEvent e) {

		Logcat.debug("Once value : " + once);
		int x = (int)(e.getX()/General.widthRatio);
		int y = (int)(e.getY()/General.heightRatio);
		// This handler also gets move and up events, so the drag flag is cleared at the start of
		// each new touch.
		if(e.getAction() == MotionEvent.ACTION_DOWN) cancelClick = false;

		// Drag tracking runs only on the bonus tab; on the story tab a touch over the background
		// falls through to the button checks.
		if(background.isInside(x, y) && !isStoryScore){
			if(e.getAction() == MotionEvent.ACTION_MOVE){
				// a drag of more than 3 px cancels the click
				float newY =  theY - y;
				if(Math.abs(newY)>3)
					cancelClick=true;


				theY = y;
			}
			else if(e.getAction() ==  MotionEvent.ACTION_DOWN) {
				theY =y;
			}
			else if(e.getAction() == MotionEvent.ACTION_UP){
				Logcat.info(e.getDownTime() + "ms, you press me");
				for(int i = 0; i < scrollbonus.size(); i++){
					scrollbonus.get(i).isInside(x, y);
				}
			}
		}
		else if(story.isInside(x, y) && !cancelClick){
			isStoryScore =true;
			// Only the selected tab's bitmap is left visible.
			story.setVisible(true);
			bonus.setVisible(false);
		}
		else if(bonus.isInside(x, y) && !cancelClick){
			isStoryScore =false;
			story.setVisible(false);
			bonus.setVisible(true);
		}
		else if(back.isInside(x, y) && !cancelClick){

			MaruManager.showNextView();
		}
	}

	/**
	 * Shifts each bonus item up by y: an item at y=160 with y=20 moves to 140, and a negative y
	 * moves items down.
	 */
	private void repo(int y) {
		Logcat.info("DAMN"+y);
		for(int i = 0; i < scrollbonus.size(); i++) scrollbonus.get(i).setPosition(scrollbonus.get(i).getX(), scrollbonus.get(i).getY()-y);

	}


	@Override
	public void onComplete(Bundle values) {

		// A non-empty bundle without post_id is taken as a finished login and opens the
		// stream.publish dialog; a bundle with post_id ends the flow, and an empty bundle is
		// ignored.
		if(!values.isEmpty()){
			Log.d("Majumaru", "onComplete");
			if(habisPosting) CookieManager.getInstance().removeAllCookie();
			if (!values.containsKey("post_id")) {
				try {
					Bundle postParams = new Bundle();
					postParams.putString("picture", "http://www.game-studio.example/majumaru/icon.png");
					postParams.putString("link", "http://www.facebook.com/apps/application.php?id=YOUR_FACEBOOK_APP_ID");
					if(isShowingRank){
						postParams.putString("description", "I got a score of " + score + " in killing bad ninjas!");
					} else {
						postParams.putString("description", "My highest score in killing bad ninjas is " + scores[0].textContent);
					}
					facebookClient.dialog(General.maruActivity, "stream.publish", postParams, this);
					// Set after the dialog call so the post dialog's own callbacks clear the
					// cookies once it finishes.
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
		// Cookies are cleared only after a post dialog was opened, the same rule used in onError
		// and onCancel.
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

	/**
	 * Uses the same arithmetic as repo: each item's y drops by deltaY, so a deltaY of 67 moves an
	 * item at 160 up to 93.
	 */
	private void resetPosisi(int deltaY)
	{

		for(int i = 0; i < scrollbonus.size(); i++) scrollbonus.get(i).setPosition(scrollbonus.get(i).getX(), scrollbonus.get(i).getY()-deltaY);


	}

}
