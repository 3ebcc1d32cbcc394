/*
 * Runs a boss duel level. initialize builds the background bitmaps, the score scroll and result
 * dialogs, six layers and a Schedule, then calls onReset to clear them. onStart sets
 * ENEMY_LIFE_MAX to 3 and registers one schedule event at time 0, which spawns a BossDuel02 into
 * nearLayer and starts the gameplay music. Each frame, onUpdate advances the schedule,
 * updateLayer, nearLayer and the dialogs, and onDraw paints the scene back to front, then the
 * enemy clock and the HUD. Taps are scaled to game coordinates and handled on a new thread, and
 * slashes go to nearLayer only.
 */
package com.meldario.majumaru.level;

import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.boss.BossDuel02;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.Dialog;

import java.util.ArrayList;

public class BonusDuel02 extends Level{
	public static final Point PINTU_KIRI_TUTUP = new Point(22,90);
	public static final Point PINTU_KIRI_BUKA = new Point(0,97);
	public static final Point PINTU_KANAN_TUTUP = new Point(68,107);
	public static final Point PINTU_KANAN_BUKA = new Point(87,102);
	public static final Point TENGAH_KIRI_CABUT = new Point(43,145);
	public static final Point TENGAH_MUNCUL_DARI_KIRI = new Point(120,145);
	public static final Point BELAKANG_SEMAK_CABUT = new Point(295,170);
	public static final Point BELAKANG_SEMAK_MUNCUL_KIRI = new Point(245,123);
	public static final Point BELAKANG_SEMAK_MUNCUL_KANAN = new Point(315,128);
	public static final Point BELAKANG_RUMAH_CABUT = new Point(280,132);
	public static final Point BELAKANG_RUMAH_MUNCUL = new Point(390,132);
	public static final Point DALAM_DANAU_CABUT = new Point(70,80);
	public static final Point DALAM_DANAU_MUNCUL = new Point(50,40);
	public static final Point DEKAT_KIRI_CABUT = new Point(-180,150);
	public static final Point DEKAT_KANAN_CABUT = new Point(550,150);
	public static final Point DEKAT_MUNCUL = new Point(90,150);
	
	public static final Point GREEN_FIELD_KIRI_CABUT = new Point(-180,170);
	public static final Point GREEN_FIELD_KANAN_CABUT = new Point(550,190);
	public static final Point GREEN_FIELD_KIRI_TERBANG_CABUT = new Point(-180,-1000);
	public static final Point GREEN_FIELD_KANAN_TERBANG_CABUT = new Point(550,-1000);
	public static final Point GREEN_FIELD_MUNCUL = new Point(90,200);

	private static final Point KIRI_CABUT = new Point(-100,132);
	private static final Point KIRI_MUNCUL = new Point(60,132);
	
	public BossDuel02 people;
	/** Layer display groups */
	public Layer updateLayer;

	public Layer greenFieldLayer;	
	public Layer nearLayer;	
	public Layer belakangPadangRumput;
	public Layer belakangBushesLayer;
	public Layer belakangRumahLayer;
	

	/** Schedule of Freaks spawn */
	public Schedule schedule;
	MaruBitmap background;
	MaruBitmap rumah,tanah;
	public MaruBitmap scoreSign;
	public Dialog time1,time2,time3;
	public Dialog chance1,chance2,chance3;
	public Dialog pemain,lawan;
	public Dialog pemainTulisan,lawanTulisan;
	public MaruBitmap result;
	
	/**
	 * coba is kept in the inherited isCobaMode flag, but setupWaves here does not read it, so both
	 * modes register the same boss event.
	 */
	public BonusDuel02(boolean coba){
		this.isCobaMode = coba;

	}
	/**
	 * onReset has to run last. It calls onReset on every layer and on the schedule, so each of
	 * them must already exist.
	 */
	@Override public void initialize() {
		super.initialize();
		background = new MaruBitmap(ImageGallery.getBitmap("level/05/bg.png"));
		rumah = new MaruBitmap(ImageGallery.getBitmap("level/05/rumah.png"));
		tanah = new MaruBitmap(ImageGallery.getBitmap("level/05/tanah.png"));
		rumah.setScale(1);
		
		scoreSign = new MaruBitmap(ImageGallery.getBitmap("common/mini-chance-scroll.png"));
		// The fourth Dialog argument comes from the length of a literal: 3 for these time rows and
		// 9 for the chance rows below.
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
		lawanTulisan = new Dialog("Kabuto:",160,130,"Enemy".length(),PaintGallery.enemyFontSmall);
		
		
		
		belakangPadangRumput = new Layer();
		belakangBushesLayer = new Layer();
		belakangRumahLayer = new Layer();
		greenFieldLayer = new Layer();
		updateLayer = new Layer();
		nearLayer = new Layer();
		
		// The HUD rows sit 20 apart. The chance labels are at x 10, y 280/300/320, and the times
		// are at x 80, two units higher (278/298/318), all over the scroll at (0,250).
		scoreSign.setPosition(0, 250);
		scoreSign.setVisible(true);
		chance1.setVisible(true);
		chance2.setVisible(true);
		chance3.setVisible(true);
		

		// The result image and the two name/score pairs start hidden.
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
		
		
		/** Create scheduler */
		schedule = new Schedule();
		this.onReset();

	}

	/**
	 * Drawing goes back to front, and each call paints over the earlier ones. So the rumah bitmap
	 * covers belakangRumahLayer, tanah covers the bush and padang layers, and nearLayer is on top
	 * of all the scenery. super.onDraw runs even while paused.
	 */
	@Override public void onDraw() {
		if(!isPaused){
			/** Draw background, layers, and their freaks */
			background.onDraw();
			belakangRumahLayer.onDraw();
			rumah.onDraw();
			belakangBushesLayer.onDraw();
			belakangPadangRumput.onDraw();
			tanah.onDraw();
			greenFieldLayer.onDraw();
			nearLayer.onDraw();
			
			// Shows enemy time as seconds:centiseconds. The leading part is ms/10000 with no
			// modulo, so past 99 s it gains digits. For example, 12345 ms gives 1, 2 and 34, which
			// reads "12:34". 12050 ms gives 5 centiseconds, which takes the ":0" branch and reads
			// "12:05" rather than "12:5".
			if((enemy.getElapsedTimeMilli()%1000)/10 < 10)
				General.canvas.drawText(Long.toString(this.enemy.getElapsedTimeMilli()/10000)+Long.toString((this.enemy.getElapsedTimeMilli()/1000)%10)+":0"+Long.toString((this.enemy.getElapsedTimeMilli()%1000)/10), 220, 100, PaintGallery.clockFont);
			else
				General.canvas.drawText(Long.toString(this.enemy.getElapsedTimeMilli()/10000)+Long.toString((this.enemy.getElapsedTimeMilli()/1000)%10)+":"+Long.toString((this.enemy.getElapsedTimeMilli()%1000)/10), 220, 100, PaintGallery.clockFont);
		
		
			
			scoreSign.onDraw();
			chance1.onDraw();
			chance2.onDraw();
			chance3.onDraw();
			time1.onDraw();
			time2.onDraw();
			time3.onDraw();
			result.onDraw();
			pemainTulisan.onDraw();
			pemain.onDraw();
			lawanTulisan.onDraw();
			lawan.onDraw();
			
			

			/** Recieve current time from schedule */
			time = schedule.getCurrentTime();
		}
		super.onDraw();
	}

	/**
	 * super.onUpdate runs whether or not the level is paused.
	 */
	@Override public void onUpdate() {
		if(!isPaused){
			/** Update scheduler */
			schedule.onUpdate();
			/** Update layers and its freaks */

			updateLayer.onUpdate();
			nearLayer.onUpdate();
			
			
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
	 * Builds the boss from a 2-by-4 sprite sheet and places it at (180,180). addFirst puts it at
	 * the head of nearLayer. The boss gets 999, the same value given to the health bar.
	 */
	public void showBoss(){
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/05/kabutosprite.png"),2,4,1);
		BossDuel02 people = new BossDuel02(mas,999,this);
		people.setPosition(180, 180);
		nearLayer.addFirst(people);
		bossHealthBar.instantiate(999);
	}
	/**
	 * Dividing by the screen ratios maps touch coordinates to game coordinates; for example, x 960
	 * with widthRatio 2 becomes 480. A new thread runs per tap, so this returns at once. The base
	 * onDown gets first claim over all five layers. If it declines and the level is not paused,
	 * handleShot tries the scenery layers from front to back and stops at the first that returns
	 * true.
	 */
	@Override public void onDown(MotionEvent event) {
		final int x = (int)(event.getX() / General.widthRatio);
		final int y = (int)(event.getY() / General.heightRatio);

		Thread thread = new Thread(new Runnable() {
			@Override public void run() {
				if(onDown(x,y,nearLayer,greenFieldLayer,belakangPadangRumput,belakangBushesLayer,belakangRumahLayer)){

				}
				else if(isPaused);
				else if(handleShot(x, y, greenFieldLayer))
					;
				else if(handleShot(x, y, belakangPadangRumput))
					;
				else if(handleShot(x, y, belakangBushesLayer))
					;
				else if(handleShot(x, y, belakangRumahLayer))
					;

			}
		});

		thread.start();
	}
	

	
	@Override
	public void onFinish() {
		
	}
	
	/**
	 * recycleLayer runs on four layers before every layer, including belakangRumahLayer and
	 * updateLayer, is reset. The counters and flags are then cleared, with lastUpdateTime set to
	 * -1.
	 */
	@Override public void onReset() {
		recycleLayer(belakangPadangRumput);
		recycleLayer(greenFieldLayer);
		recycleLayer(nearLayer);
		recycleLayer(belakangBushesLayer);
		belakangPadangRumput.onReset();
		greenFieldLayer.onReset();
		nearLayer.onReset();
		belakangBushesLayer.onReset();
		belakangRumahLayer.onReset();
		
		updateLayer.onReset();
		schedule.onReset();
		bossHealthBar.setVisible(false);
		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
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
	
	public void setupWaves(){
		schedule.registerSpecialAppear(0, new Runnable(){
			@Override public void run() {
				showBoss();
				SoundGallery.playMusic(R.raw.gameplay);
			}
		});

	}
	@Override
	public void onSlash(ArrayList<Point> points) {
		for(int i=0; i<points.size(); i++){
			handleSlash(points.get(i),nearLayer);
		}
	}
	

	/**
	 * Passes the same five layers, in the same order, that the tap handler gives the base onDown.
	 */
	@Override
	public void setAfterSmashed(boolean slash) {
		setAfterSmashed(slash,nearLayer,greenFieldLayer,belakangPadangRumput,belakangBushesLayer,belakangRumahLayer);
	}

}
