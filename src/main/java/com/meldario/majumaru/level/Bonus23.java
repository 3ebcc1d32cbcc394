/*
 * Runs a level against one Boss23 opponent over a layered backdrop in which the bg2 image fades
 * in. initialize loads the level/10 images, builds the layers, schedule, score dialogs and the
 * fade Paint, then calls onReset. onStart registers a callback at schedule time 0 that adds the
 * boss and starts the gameplay music. Each unpaused frame, onUpdate advances the moving objects,
 * the schedule and the layers, and onDraw paints back to front and prints the enemy stopwatch as a
 * timer. Each touch is scaled to game coordinates and handled on a thread of its own.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.StopWatch;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.boss.Boss23;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.Dialog;

import java.util.ArrayList;
import java.util.Locale;

public class Bonus23 extends Level {
	/**
	 * Both stopwatches are public; within this class only enemy is read, by the timer text in
	 * onDraw.
	 */
	public StopWatch player = new StopWatch();
	public StopWatch enemy = new StopWatch();
	
	MaruBitmap langit;
	
	MaruBitmap pagura;
	MaruBitmap bangunan;
	MaruBitmap bangunan2;
	
	MovingObject matahari;
	MovingObject cahaya;
	
	public Layer bossLayer;

	Paint backgroundAlpha;
	
	int alphaCounter;
		
	/**
	 * Placeholder text for the three time dialogs. Its length, 3, is also passed as the length
	 * argument of those dialogs and of pemain and lawan.
	 */
	String timeStamp = new String("-.-");
	
	public Layer updateLayer;
	public Schedule schedule;
	
	public MaruBitmap scoreSign, result;
	public Dialog time1, time2, time3, pemain, lawan, chance1, chance2, chance3, pemainTulisan, lawanTulisan;
	
	@Override
	public void setAfterSmashed(boolean isAfterSmashed) {
	}

	@Override
	public void onSlash(ArrayList<Point> slashPoint) {
	}
	
	public Bonus23(boolean isCoba){
		// Only stores the flag inherited from Level; all loading waits until initialize.
		this.isCobaMode = isCoba;
	}
	
	@Override
	public void initialize() {
		// The thread is paused while the galleries are cleared, then isPaused is cleared directly,
		// before initializeExcept runs on image/common with five file names.
		General.maruThread.setPauseTrue();
    	ImageGallery.clearCommon();
    	ImageGallery.clearMainMenu();
    	General.maruThread.isPaused=false;
    	ImageGallery.clearStory();
		ImageGallery.initializeExcept("image/common", "kunoichi.png", "majumaru.png"
				, "blinking-kunai.png", "scroll-cerita.png", "skip.png");
		super.initialize();
		
		langit = new MaruBitmap(ImageGallery.getBitmap("level/10/langit.png"));

		matahari = new MovingObject(
				new MaruAnimatedSprite(ImageGallery.getBitmap("level/10/the-sun.png"), 1, 1));
		cahaya = new MovingObject(
				new MaruAnimatedSprite(ImageGallery.getBitmap("level/10/cahaya.png"), 1, 1));
		
		
		pagura = new MaruBitmap(ImageGallery.getBitmap("level/10/ten-shrine.png"));
		bangunan = new MaruBitmap(ImageGallery.getBitmap("level/10/bg.png"));
		bangunan2 = new MaruBitmap(ImageGallery.getBitmap("level/10/bg2.png"));

		matahari.setClickable(false);
		cahaya.setClickable(false);
		
		pagura.setPosition(146, 36);
		bangunan.setPosition(0, 110);
		bangunan2.setPosition(0,110);
		

		
		updateLayer = new Layer();

		bossLayer = new Layer();

		schedule = new Schedule();		

		matahari.addModifier(new MoveModifier(0, 0, 0, -100, 100000));
		
		// the second building fades in as the light moves
		cahaya.addModifier(new MoveModifier(0, 0, 0, -100, 100000){
			@Override
			public void onPercent(float percent){
				// Truncates progress to an alpha value: percent 0.5 gives 127 and 1.0 gives 255.
				// backgroundAlpha is read when the callback runs, so the Paint created further
				// down only has to exist before the modifier first reports progress.
				backgroundAlpha.setAlpha((int)(percent*255));
			};
		});
		
		// Alpha starts at 0, so bg2 is drawn invisible until cahaya's modifier raises it. onReset
		// does not touch this Paint.
		this.backgroundAlpha = new Paint();
		this.backgroundAlpha.setAlpha(0);
		this.backgroundAlpha.setAntiAlias(true);
		
		Logcat.info("sampai disini aja ya!");
		
		scoreSign = new MaruBitmap(ImageGallery.getBitmap("common/mini-chance-scroll.png"));
		
		
		time1 = new Dialog(timeStamp, 80, 278, timeStamp.length(), PaintGallery.clockFontSmall);
		time2 = new Dialog(timeStamp, 80, 298, timeStamp.length(), PaintGallery.clockFontSmall);
		time3 = new Dialog(timeStamp, 80, 318, timeStamp.length(), PaintGallery.clockFontSmall);
		chance1 = new Dialog("Chance1:", 10, 280, "Chance 1:".length(), PaintGallery.clockFontSmall);
		chance2 = new Dialog("Chance2:", 10, 300, "Chance 1:".length(), PaintGallery.clockFontSmall);
		chance3 = new Dialog("Chance3:", 10, 320, "Chance 1:".length(), PaintGallery.clockFontSmall);
		result = new MaruBitmap(ImageGallery.getBitmap("common/result.png"));
		pemain = new Dialog(" ", 260, 180, timeStamp.length(), PaintGallery.enemyFontSmall);
		pemainTulisan = new Dialog("Player:", 160, 180, "Player".length(), PaintGallery.playerFontSmall);
		lawan = new Dialog(" ", 260, 130, timeStamp.length(), PaintGallery.enemyFontSmall);
		lawanTulisan = new Dialog("Enemy:", 160, 130, "Enemy".length(), PaintGallery.enemyFontSmall);
		
		scoreSign.setPosition(0,250);
		chance1.setVisible(true);
		chance2.setVisible(true);
		chance3.setVisible(true);
		result.setPosition(120, 80);
		result.setScale(1);
		result.setVisible(false);
		pemain.setVisible(false);
		pemainTulisan.setVisible(false);
		lawan.setVisible(false);
		lawanTulisan.setVisible(false);
		time1.setVisible(true);
		time2.setVisible(true);
		time3.setVisible(true);
		
		// Must stay last, because onReset dereferences bossLayer, updateLayer and schedule, which
		// are created above.
		onReset();
	}
	
	@Override
	public void onDraw() {
		// While paused nothing in this block is drawn, but super.onDraw below still runs every
		// frame.
		if (!isPaused) {
			General.canvas.drawColor(Color.BLACK);
			

			langit.onDraw();
			
			matahari.onDraw();
			
			cahaya.onDraw();
			
			bangunan.onDraw();
			bangunan2.onDraw(backgroundAlpha);
			pagura.onDraw();
			
			
			
			bossLayer.onDraw();
			
			// time is copied from the schedule clock only on unpaused draws.
			time = schedule.getCurrentTime();
			
			scoreSign.onDraw();
			chance1.onDraw();
			chance2.onDraw();
			chance3.onDraw();
			// Prints whole seconds, a dot, then the milliseconds remainder padded to three digits:
			// 12345 ms gives "12.345".
			General.canvas.drawText(Long.toString(enemy.getElapsedTimeMilli()/1000)+"."+
									String.format(Locale.US, "%03d", enemy.getElapsedTimeMilli()%1000),220,100,
									PaintGallery.clockFont);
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

	@Override
	public void onUpdate() {
		
		if (!isPaused) {
			
			matahari.onUpdate();
			cahaya.onUpdate();
			
			schedule.onUpdate();
			bossLayer.onUpdate();
			updateLayer.onUpdate();

		}
		// Called outside the pause check, so the base Level update runs even while paused.
		super.onUpdate();
	}
	
	public void showBoss(){
		// Reached from the schedule callback in setupWaves. Builds Boss23 from level/10/all.png
		// with the sprite arguments 5 and 8, and addFirst puts it at the front of bossLayer.
		Logcat.info("dam  dam ed" );
		
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/10/all.png"),5,8);
		Boss23 people = new Boss23(mas, 1, this);
		bossLayer.addFirst(people);
	}
	
	@Override
	public void onFinish() {
		
		
	}

	@Override
	public void onReset() {
		// The boss layer is recycled before it is reset. The fields below then return to their
		// start values: no idle time, lastUpdateTime at -1 and time at 0.
		recycleLayer(bossLayer);
		
		bossLayer.onReset();
		
		
		updateLayer.onReset();
		schedule.onReset();
		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
	}
	
	@Override
	public void onDown(MotionEvent event) {
		// Scales screen pixels to game coordinates, and the cast truncates. With widthRatio 2, a
		// touch at x 301 becomes 150.
		final int x = (int) (event.getX() / General.widthRatio);
		final int y = (int) (event.getY() / General.heightRatio);

		// Each touch gets a new thread, so these checks run alongside the frame loop rather than
		// on the calling thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// If the layer-aware onDown overload returns true, the touch is done. Otherwise,
				// unless paused, the point goes to handleShot against bossLayer.
				if (onDown(x, y, bossLayer)) return;
				if (isPaused) return;
				if (!handleShot(x,y,bossLayer)){}
			}		
		});
		thread.start();	
	}
	
	@Override
	public void onStart() {
		// ENEMY_LIFE_MAX is set before the waves are registered, and isAlreadyStart is set last.
		ENEMY_LIFE_MAX = 3;
		this.setupWaves();
		isAlreadyStart = true;
	}
	
	public void setupWaves(){
		// The callback is registered for time 0. It adds the boss and plays R.raw.gameplay, and
		// the schedule only advances through schedule.onUpdate inside onUpdate.
		schedule.registerSpecialAppear(0, new Runnable() {				
			@Override
			public void run() {
				showBoss();
				SoundGallery.playMusic(R.raw.gameplay);
			}
		});
	}
	


}
