/*
 * Runs the main menu: initialize loads the menu images once and starts the intro, onUpdate and
 * onDraw advance and paint the sprites each frame, and onDown turns a tap in the right-hand label
 * column into a choice. A choice plays out through modifier callbacks: the scroll slides onto the
 * row, the highlighted label appears, a pause follows, and then a screen is queued and shown, a
 * web page is opened, or the game continues. All six choices share the locked flag, so only one
 * sequence runs at a time. Each sequence ends by hiding its label, parking the scroll and
 * unlocking.
 */
package com.meldario.majumaru.view;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;

import com.google.ads.AdView;
import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.R;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.Dialog;
import com.meldario.majumaru.util.FileUtil;
import com.meldario.majumaru.util.HighScore;

public class MainMenusView extends View {
	MaruBitmap title;
	/**
	 * Holds all menu labels in their unselected look; the r* bitmaps below sit over its rows, and
	 * one at a time is shown while its choice plays.
	 */
	MaruBitmap tulisan;
	MaruBitmap rStart;
	MaruBitmap rContinue;
	MaruBitmap rOption;
	MaruBitmap rHighscore;
	MaruBitmap rCredit;
	MaruBitmap rBuy;
	MaruBitmap background;
	Dialog beta;
	/**
	 * Highlight that slides in behind a chosen label; it is parked at (5000, 5000), far outside
	 * the drawn area, whenever no choice is playing.
	 */
	MovingObject scroll;
	MovingObject majumaru;
	MovingObject kunoichi;
	
	Paint maruPaint;
	Paint ichiPaint;

	/**
	 * Set once the assets are loaded; the same instance is queued again after sub-screens, so
	 * later initialize calls skip loading.
	 */
	boolean isHasBeenInitialized;

	@Override
	public void initialize() {
		// Cleared on every call, even when loading is skipped, so the menu accepts taps again when
		// shown anew.
		locked = false;
		if (isHasBeenInitialized == false) {
			beta = new Dialog("BETA",350, 30 , 220, 21, PaintGallery.tambahanArif);
			beta.setVisible(true);
			ImageGallery.initialize("image/commonmenu");
			ImageGallery.initialize("image/Menu_Utama");
			ImageGallery.initialize("image/Common_File");
			ImageGallery.initialize("image/Select_Mode");
			ImageGallery.initialize("image/Option");
			ImageGallery.initialize("image/High_Score");
			ImageGallery.initialize("image/Credit");
			
			
			background = new MaruBitmap(ImageGallery.getBitmap("image/Menu_Utama/BG.jpg"));
			title = new MaruBitmap(ImageGallery.getBitmap("image/Menu_Utama/logo-majumaru.png"));
			tulisan = new MaruBitmap(ImageGallery.getBitmap("image/Menu_Utama/unselect-menus.png"));
			rStart = new MaruBitmap(ImageGallery.getBitmap("image/Menu_Utama/Start.png"));
			rContinue = new MaruBitmap(ImageGallery.getBitmap("image/Menu_Utama/continue.png")); 
			rOption = new MaruBitmap(ImageGallery.getBitmap("image/Menu_Utama/option.png")); 
			rHighscore = new MaruBitmap(ImageGallery.getBitmap("image/Menu_Utama/highscore.png")); 
			rCredit = new MaruBitmap(ImageGallery.getBitmap("image/Menu_Utama/credits.png"));  
			rBuy = new MaruBitmap(ImageGallery.getBitmap("image/Menu_Utama/buy.png"));
			
			title.setPosition(80, 13);
			tulisan.setPosition(372, 95);
			rStart.setPosition(375, 95);
			rContinue.setPosition(373, 125);
			rOption.setPosition(373, 156);
			rHighscore.setPosition(372, 186);
			rCredit.setPosition(373, 217);
			rBuy.setPosition(372, 248);

			rStart.setVisible(false);
			rContinue.setVisible(false);
			rOption.setVisible(false);
			rHighscore.setVisible(false);
			rCredit.setVisible(false);
			rBuy.setVisible(false);
			
			scroll = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Menu_Utama/scroll-select.png"), 1, 1));
			kunoichi = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Menu_Utama/kunoichi.png"), 1, 1));
			majumaru = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Menu_Utama/majumaru.png"), 1, 1));
			scroll.setPosition(5000, 5000);
			kunoichi.setPosition(196,72);
			majumaru.setPosition(0,72);
			
			maruPaint = new Paint();
			maruPaint.setAntiAlias(false);
			ichiPaint = new Paint();
			ichiPaint.setAntiAlias(false);
			
			isHasBeenInitialized = true;
			// onReset must come after the paints and characters are created, since it sets the
			// paints' alpha and adds modifiers to the characters.
			onReset();
			hideAds(0); 
			SoundGallery.playMusic(R.raw.menu);
		}
	}

	@Override
	public void onDraw() {
		// Later draws cover earlier ones, so a highlighted r* label covers its row of tulisan and
		// the BETA dialog ends up on top.
		background.onDraw();
		title.onDraw();
		kunoichi.onDraw(ichiPaint);
		majumaru.onDraw(maruPaint);
		scroll.onDraw();
		tulisan.onDraw();
		rStart.onDraw();
		rContinue.onDraw();
		rOption.onDraw();
		rHighscore.onDraw();
		rCredit.onDraw();
		rBuy.onDraw();
		
		
		beta.onDraw();
	}

	@Override
	public void onUpdate() {
		scroll.onUpdate();
		majumaru.onUpdate();
		kunoichi.onUpdate();
		
		beta.onUpdate();
	}

	@Override
	public void onReset() {
		// Clearing first keeps a repeated reset from stacking a second intro animation on the
		// characters.
		kunoichi.clearModifiers();
		majumaru.clearModifiers();
		
		maruPaint.setAlpha(0);
		ichiPaint.setAlpha(0);
		
		// kunoichi slides from x 196 to 35 over 456 while fading in (val 0.5 gives alpha 127);
		// only when it finishes does majumaru start its own slide from 0 to 110 with a fade, so
		// the two enter one after the other.
		kunoichi.addModifier(new MoveModifier(196,72,35,72,456){
			@Override
			public void onPercent(float val) {
				ichiPaint.setAlpha((int)(255 * val));
			}

			@Override
			public void onFinish() {
				majumaru.addModifier(new MoveModifier(0,72,110,72,456){
					@Override
					public void onPercent(float val) {
						maruPaint.setAlpha((int)(255 * val));
					}
				});
			}
		});
		
		
		background.setPosition(0, 0);
		scroll.setPosition(5000, 5000);
	}

	/**
	 * True while a choice animation runs; taps are ignored until the final onFinish clears it, so
	 * two choices cannot overlap.
	 */
	boolean locked ;
	@Override
	public synchronized void onDown(MotionEvent event) {
		if (locked == false) {
			// Screen pixels are scaled into game coordinates; with widthRatio 2, a touch at 800 px
			// becomes x 400, inside the menu column that starts at 361.
			int x = (int) (event.getX() / General.widthRatio);
			int y = (int) (event.getY() / General.heightRatio);
			// Bands of about 30 units from y 85 to 270 map to start, continue, option, high score,
			// credits and buy; a tap outside them does nothing and leaves locked false.
			if (x >= 361  &&  y >= 85 && y < 115  ) {
				locked = true;
				// Slides the scroll from x 480 to 361 on this row, then shows the label, waits 500
				// in an IdleModifier, and only then acts and restores the label and scroll.
				scroll.addModifier(new MoveModifier(480, 85, 361, 85, 200){
					@Override
					public void onFinish() {
						rStart.setVisible(true);
						scroll.addModifier(new IdleModifier(500){
							@Override
							public void onFinish() {
								hideAds(AdView.INVISIBLE);
								// SelectGame is queued before this menu, so showNextView opens
								// game selection with the menu waiting behind it.
								MaruManager.clearViews();
								MaruManager.setNextView(new SelectGame());
								MaruManager.setNextView(MainMenusView.this);
								MaruManager.showNextView();
								rStart.setVisible(false);
								scroll.setPosition(5000, 5000);	
								locked = false;
							}
						});
					}
				});
			}  else if (x >= 361 && y >= 115 && y < 146) {
				locked = true;
				scroll.addModifier(new MoveModifier(480, 115, 361, 115, 200){
					@Override
					public void onFinish() {
						rContinue.setVisible(true);
						scroll.addModifier(new IdleModifier(500){
							@Override
							public void onFinish() {
								// This choice leaves the view change to MaruManager.continueGame
								// and queues nothing itself.
								MaruManager.continueGame();
								rContinue.setVisible(false);
								scroll.setPosition(5000, 5000);		
								locked = false;

							}
						});
					}
				});
			} else if (x >= 361  &&  y >= 146 && y < 177) {
				locked = true;
				scroll.addModifier(new MoveModifier(480, 146, 361, 146, 200){
					@Override
					public void onFinish() {
						rOption.setVisible(true);
						scroll.addModifier(new IdleModifier(500){
							@Override
							public void onFinish() {
								MaruManager.setNextView(new OptionsView());
								MaruManager.setNextView(MainMenusView.this);
								hideAds(AdView.INVISIBLE);
								MaruManager.showNextView();
								rOption.setVisible(false);
								scroll.setPosition(5000, 5000);					
								locked = false;

							}
						});
					}
				});
			} else if (x >= 361  &&  y >= 177 && y < 207) {
				locked = true;
				scroll.addModifier(new MoveModifier(480, 177, 361, 177, 200){
					@Override
					public void onFinish() {
						rHighscore.setVisible(true);
						scroll.addModifier(new IdleModifier(500){
							@Override
							public void onFinish() {
								HighScore HS = FileUtil.readHighscore();
								if (HS == null) {
									MaruManager.setNextView(new HighScoresView());
								} else {

									MaruManager.setNextView(new HighScoresView());
								}
								MaruManager.setNextView(MainMenusView.this);
								hideAds(AdView.INVISIBLE);
								MaruManager.showNextView();
								rHighscore.setVisible(false);
								scroll.setPosition(5000, 5000);		
								locked = false;
							}
						});
					}
				});
			} else if (x >= 361  &&  y >= 207 && y < 238) {
				locked = true;
				scroll.addModifier(new MoveModifier(480, 207, 361, 207, 200){
					@Override
					public void onFinish() {
						rCredit.setVisible(true);
						scroll.addModifier(new IdleModifier(500){
							@Override
							public void onFinish() {
								MaruManager.setNextView(new CreditsView());
								MaruManager.setNextView(MainMenusView.this);
								hideAds(AdView.INVISIBLE);
								MaruManager.showNextView();
								rCredit.setVisible(false);
								scroll.setPosition(5000, 5000);		
								locked = false;
							}
						});
					}
				});
			} else if (x >= 361  &&  y >= 238 && y < 271) {
				locked = true;
				scroll.addModifier(new MoveModifier(480, 238, 361, 238, 200){					
					@Override
					public void onFinish() {
						rBuy.setVisible(true);
						scroll.addModifier(new IdleModifier(500){
							@Override
							public void onFinish() {
								// startActivity goes through runOnUiThread; the menu stays current
								// and is unlocked straight after.
								General.maruActivity.runOnUiThread(new Runnable() {
									  public void run() {
									    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamestudio.example/majumaru_buy.php"));
									    General.maruActivity.startActivity(browserIntent);
									  }
									});
								rBuy.setVisible(false);
								scroll.setPosition(5000, 5000);		
								locked = false;
							}
						});
					}
				});
			} 
		}
	}

	/**
	 * Posts a runnable with an empty body and a blank Message to General.handler.
	 */
	private void hideAds(final int visibility) {
		General.handler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
		Message msg = new Message();
		General.handler.sendMessage(msg);
	}

}
