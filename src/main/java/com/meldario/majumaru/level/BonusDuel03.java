/*
 * Runs a duel against a BossDuel03 on a shrine scene. initialize first pauses the game thread,
 * empties the story, common and main-menu image caches and reloads common images except the listed
 * files. It then builds the scene, the HUD dialogs, two layers and a Schedule, and calls onReset.
 * A sun and a light object each carry a MoveModifier, and the light's progress fades bg2 in over
 * bg. onStart sets ENEMY_LIFE_MAX to 3 and schedules the boss for time 1000; in coba mode a second
 * event at 20000 moves to the next view. Each frame draws both the enemy and player clocks, and
 * taps reach bossLayer through a new thread.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.boss.BossDuel03;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.Dialog;

import java.util.ArrayList;

public class BonusDuel03 extends Level {
	MovingObject matahari,cahaya;
	MaruBitmap langit,pagura,bangunan,bangunan2;
	/** Layer display groups */
	public Layer updateLayer;
	public Schedule schedule;
	public Layer bossLayer;
	int alphaCounter;
	Paint backgroundAlpha;
	public MaruBitmap scoreSign;
	public Dialog time1,time2,time3;
	public Dialog chance1,chance2,chance3;
	public Dialog pemain,lawan;
	public Dialog pemainTulisan,lawanTulisan;
	public MaruBitmap result;
	
	public BonusDuel03(boolean coba){
		this.isCobaMode = coba;

	}
	@Override public void initialize() {
		
		// The game thread is paused while the image caches are cleared and refilled, then released
		// by setting isPaused directly. initializeExcept reloads image/common without the five
		// named files.
		General.maruThread.setPauseTrue();
		ImageGallery.clearStory();
		ImageGallery.clearCommon();
		ImageGallery.clearMainMenu();
		General.maruThread.isPaused = false;
		ImageGallery.initializeExcept("image/common", "kunoichi.png","majumaru.png","blinking-kunai.png","scroll-cerita.png","skip.png");

		
		super.initialize();
		langit = new MaruBitmap(ImageGallery.getBitmap("level/10/langit.png"));
		// Both are single-frame (1 by 1) sprites wrapped in MovingObject, and both are set not
		// clickable below.
		matahari = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/10/the-sun.png"),1,1));
		cahaya = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/10/cahaya.png"),1,1));
		pagura = new MaruBitmap(ImageGallery.getBitmap("level/10/ten-shrine.png"));
		bangunan = new MaruBitmap(ImageGallery.getBitmap("level/10/bg.png"));
		bangunan2 = new MaruBitmap(ImageGallery.getBitmap("level/10/bg2.png"));
		
		matahari.setClickable(false);
		cahaya.setClickable(false);
		
		pagura.setPosition(146, 36);
		bangunan.setPosition(0, 110);
		bangunan2.setPosition(0, 110);

		
		updateLayer = new Layer();
		bossLayer = new Layer();
		schedule = new Schedule();

		
		// Both objects get the same MoveModifier arguments. The light's onPercent sets bg2's paint
		// alpha to 255 times the progress, so 0.5 gives 127 and 1 gives 255, fading bg2 in over
		// bg. The callback reads backgroundAlpha only when it runs, so creating the Paint a few
		// lines later works as long as no progress is reported before then.
		matahari.addModifier(new MoveModifier(0, 0, 0, -100, 100000));
		cahaya.addModifier(new MoveModifier(0, 0, 0, -100, 100000) {
			@Override public void onPercent(float percent) {
				 backgroundAlpha.setAlpha((int)(255f * percent));

			}
		});
		// Alpha starts at 0, so bg2 is invisible until the light's modifier reports progress.
		backgroundAlpha = new Paint();
		backgroundAlpha.setAlpha(0);
		backgroundAlpha.setAntiAlias(true);

		scoreSign = new MaruBitmap(ImageGallery.getBitmap("common/mini-chance-scroll.png"));
		time1 = new Dialog("-:-",80,278,"-.-".length(),PaintGallery.clockFontSmall);
		time2 = new Dialog("-:-",80,298,"-.-".length(),PaintGallery.clockFontSmall);
		time3 = new Dialog("-:-",80,318,"-.-".length(),PaintGallery.clockFontSmall);
		chance1 = new Dialog("Chance1:",10,280,"Chance 1:".length(),PaintGallery.clockFontSmall);
		chance2 = new Dialog("Chance2:",10,300,"Chance 1:".length(),PaintGallery.clockFontSmall);
		chance3 = new Dialog("Chance3:",10,320,"Chance 1:".length(),PaintGallery.clockFontSmall);
		result = new MaruBitmap(ImageGallery.getBitmap("common/result.png"));
		pemain = new Dialog(" ",260,180," ".length(),PaintGallery.playerFontSmall);
		pemainTulisan = new Dialog("You:",160,180,"Player".length(),PaintGallery.playerFontSmall);
		lawan = new Dialog(" ",260,130," ".length(),PaintGallery.enemyFontSmall);
		lawanTulisan = new Dialog("Boar:",160,130,"Enemy".length(),PaintGallery.enemyFontSmall);
		
		scoreSign.setPosition(0, 250);
		scoreSign.setVisible(true);
		chance1.setVisible(true);
		chance2.setVisible(true);
		chance3.setVisible(true);
		

		result.setPosition(120,80);
		result.setScale(1);
		result.setVisible(false);
		pemain.setVisible(false);
		pemainTulisan.setVisible(false);
		lawan.setVisible(false);
		lawanTulisan.setVisible(false);
		time1.setVisible(true);
		time2.setVisible(true);
		time3.setVisible(true);
		
		this.onReset();
		

	}

	/**
	 * Clears to black, then paints back to front: sky, sun, light, bg, bg2 through the fading
	 * paint, the shrine, and finally bossLayer on top.
	 */
	@Override public void onDraw() {
		if(!isPaused){
			/** Draw background, sun, light, buildings, shrine and boss layer */
			General.canvas.drawColor(Color.BLACK);
			langit.onDraw();
			matahari.onDraw();
			cahaya.onDraw();
			bangunan.onDraw();
			bangunan2.onDraw(backgroundAlpha);
			pagura.onDraw();
			bossLayer.onDraw();
			/** Recieve current time from schedule */
			time = schedule.getCurrentTime();
			
			scoreSign.onDraw();
			chance1.onDraw();
			chance2.onDraw();
			chance3.onDraw();
			// The enemy clock is drawn at (220,100) and the player clock at (0,50), both as
			// seconds:centiseconds. The leading part is ms/10000 without a modulo. For example,
			// 7040 ms gives 0, 7 and 4, which takes the ":0" branch and shows "07:04".
			if((enemy.getElapsedTimeMilli()%1000)/10 < 10)
				General.canvas.drawText(Long.toString(this.enemy.getElapsedTimeMilli()/10000)+Long.toString((this.enemy.getElapsedTimeMilli()/1000)%10)+":0"+Long.toString((this.enemy.getElapsedTimeMilli()%1000)/10), 220, 100, PaintGallery.clockFont);
			else
				General.canvas.drawText(Long.toString(this.enemy.getElapsedTimeMilli()/10000)+Long.toString((this.enemy.getElapsedTimeMilli()/1000)%10)+":"+Long.toString((this.enemy.getElapsedTimeMilli()%1000)/10), 220, 100, PaintGallery.clockFont);
			
			if((player.getElapsedTimeMilli()%1000)/10 < 10)
				General.canvas.drawText(Long.toString(this.player.getElapsedTimeMilli()/10000)+Long.toString((this.player.getElapsedTimeMilli()/1000)%10)+":0"+Long.toString((this.player.getElapsedTimeMilli()%1000)/10), 0, 50, PaintGallery.clockFont);
			else
				General.canvas.drawText(Long.toString(this.player.getElapsedTimeMilli()/10000)+Long.toString((this.player.getElapsedTimeMilli()/1000)%10)+":"+Long.toString((this.player.getElapsedTimeMilli()%1000)/10), 0, 50, PaintGallery.clockFont);
			
			time1.onDraw();
			time2.onDraw();
			time3.onDraw();
			result.onDraw();
			pemainTulisan.onDraw();
			pemain.onDraw();
			lawanTulisan.onDraw();
			lawan.onDraw();

		}
		super.onDraw();
	}

	/**
	 * The sun and light advance first, then the schedule, bossLayer, updateLayer and the dialogs.
	 * super.onUpdate runs even while paused.
	 */
	@Override public void onUpdate() {
		if(!isPaused){
			matahari.onUpdate();
			cahaya.onUpdate();
			/** Update scheduler */
			
			schedule.onUpdate();
			/** Update bossLayer and its freaks */
			bossLayer.onUpdate();
			updateLayer.onUpdate();
			
			time1.onUpdate();
			time2.onUpdate();
			time3.onUpdate();
			chance1.onUpdate();
			chance2.onUpdate();
			chance3.onUpdate();
			pemainTulisan.onUpdate();
			pemain.onUpdate();
			lawanTulisan.onUpdate();
			lawan.onUpdate();


		}
		super.onUpdate();
		
	}
	
	/**
	 * The boss uses a 5-by-8 sprite sheet. The 15 passed to BossDuel03 is the same value given to
	 * bossHealthBar.instantiate.
	 */
	public void showBoss(){
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/10/all.png"),5,8);
		BossDuel03 people = new BossDuel03(mas,15,this);
		bossLayer.add(people);
		bossHealthBar.instantiate(15);
	}
	
	
	
	/**
	 * Touch coordinates are scaled to game coordinates, then handled on a new thread so this
	 * returns at once. Only bossLayer is involved: the base onDown gets first claim, and if it
	 * declines and the level is not paused, handleShot is tried on bossLayer.
	 */
	@Override public void onDown(MotionEvent event) {
		final int x = (int)(event.getX() / General.widthRatio);
		final int y = (int)(event.getY() / General.heightRatio);

		Thread thread = new Thread(new Runnable() {
			@Override public void run() {
				if(onDown(x,y,bossLayer)){

				}
				else if(isPaused);
				else if(handleShot(x, y, bossLayer))
					;

				

			}
		});

		thread.start();
		
	}



	@Override
	public void onFinish() {
		
	}

	/**
	 * No layer is recycled here. Both layers and the schedule are reset, the counters and flags
	 * are cleared with lastUpdateTime set to -1, and the health bar is hidden.
	 */
	@Override public void onReset() {
		updateLayer.onReset();
		bossLayer.onReset();
		schedule.onReset();
	
		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
		bossHealthBar.setVisible(false);
	}
	
	/**
	 * Needs initialize to have run first, because setupWaves registers on the schedule created
	 * there.
	 */
	@Override public void onStart() {
		ENEMY_LIFE_MAX = 3;
		setupWaves();
		isAlreadyStart = true;
	}
	
	/**
	 * Outside coba mode, the boss appears at schedule time 1000 along with the gameplay music. In
	 * coba mode, it appears at 1000 with no music. At 20000 MaruManager.showNextView is then
	 * called, and this event does not check the duel's state.
	 */
	public void setupWaves(){
		if(!isCobaMode){
			schedule.registerSpecialAppear(1000, new Runnable(){
				@Override public void run() {
					showBoss();
					SoundGallery.playMusic(R.raw.gameplay);
					
				}
			});
		}
		else{
			schedule.registerSpecialAppear(1000, new Runnable(){
				@Override public void run() {
					showBoss();
				}
			});
			schedule.registerSpecialAppear(20000, new Runnable(){
				@Override public void run() {
					MaruManager.showNextView();
				}
			});
		}
		

	}
	@Override
	public void onSlash(ArrayList<Point> points) {
		for(int i=0; i<points.size(); i++){
			
		}
		
	}

	@Override
	public void setAfterSmashed(boolean slash) {
		
	}


}
