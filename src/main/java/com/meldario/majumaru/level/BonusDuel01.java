/*
 * Runs a level against one BossDuel01 opponent in a scene built from level/02 images, two sliding
 * doors and several scenery layers. initialize loads images and dialogs and creates the layers,
 * the two Door objects and the schedule, then calls onReset. onStart registers a callback at
 * schedule time 0 that places the boss, instantiates bossHealthBar and starts the gameplay music.
 * Each unpaused frame, onUpdate advances the schedule, layers and dialogs, while onDraw paints
 * scenery, shadowed layers, the score area and the enemy stopwatch from back to front. Each touch
 * is scaled to game coordinates and tested against the layers on a thread of its own.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Door;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.boss.BossDuel01;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.Dialog;

import java.util.ArrayList;

public class BonusDuel01 extends Level {

	/**
	 * Endpoints for the two doors. Each Door constructor below receives the PINTU_*_BUKA point
	 * before the PINTU_*_TUTUP point.
	 */
	public static final Point PINTU_KIRI_TUTUP = new Point(22, 90); 
	public static final Point PINTU_KIRI_BUKA = new Point(0, 97);

	public static final Point PINTU_KANAN_TUTUP = new Point(68, 107); 
	public static final Point PINTU_KANAN_BUKA = new Point(87, 102);

	public static final Point TENGAH_KIRI_CABUT = new Point(43, 145);
	public static final Point TENGAH_MUNCUL_DARI_KIRI = new Point(120, 145);

	public static final Point TENGAH_KANAN_CABUT = new Point(400, 120);
	public static final Point TENGAH_MUNCUL_DARI_KANAN = new Point(300, 120);

	public static final Point JAUH_KIRI_CABUT = new Point(138, 125);
	public static final Point JAUH_KANAN_CABUT = new Point(370, 125);
	public static final Point JAUH_MUNCUL = new Point(240, 125);
	
	public static final Point DEKAT_KIRI_CABUT = new Point(-180, 100);
	public static final Point DEKAT_KANAN_CABUT = new Point(550, 100);
	public static final Point DEKAT_MUNCUL = new Point(90, 100);
	
	public static final Point POSISI_PAPAN1 = new Point(45, 98);
	public static final Point POSISI_PAPAN2 = new Point(46, 98);
	public static final Point POSISI_PAPAN3 = new Point(44, 99);	
	public static final Point POSISI_PAPAN4 = new Point(48, 98);	
	public static final Point POSISI_PAPAN5 = new Point(42, 98);	

	public Schedule schedule;
	
	/**
	 * onDraw stacks these from farRightLayer, farLeftLayer, leftDoorLayer and rightWallLayer up to
	 * bossLayer and nearLayer. updateLayer is only updated and reset, never drawn here.
	 */
	public Layer 	bossLayer,
					farLeftLayer, farRightLayer, nearLayer, leftDoorLayer, rightWallLayer, updateLayer;

	MaruBitmap background, foreground, penghalangKanan, sisaTanah,
			   rumahJauh, rumahDekat, rumahDekat2;
	
	MovingObject leftDoorObject, rightDoorObject, papanNama;

	Door leftDoor, rightDoor;
	
	public MaruBitmap scoreSign, result;
	public Dialog time1, time2, time3, pemain, lawan, 
				  chance1, chance2, chance3, 
				  pemainTulisan, lawanTulisan;
	
	public BossDuel01 people;
	
	public BonusDuel01(boolean isCoba){
		// Only stores the flag inherited from Level; all loading waits until initialize.
		isCobaMode = isCoba;
	}
	
	@Override
	public void initialize() {
		// The thread is paused while the story and common galleries are cleared, then isPaused is
		// cleared directly, before initializeExcept runs on image/common with five file names.
		General.maruThread.setPauseTrue();
    	ImageGallery.clearStory();
    	ImageGallery.clearCommon();
    	General.maruThread.isPaused=false;
		ImageGallery.initializeExcept("image/common", "kunoichi.png", "majumaru.png"
				, "blinking-kunai.png", "scroll-cerita.png", "skip.png");
		super.initialize();
		
		foreground = new MaruBitmap(ImageGallery.getBitmap("level/02/foreground.png"));		
		background = new MaruBitmap(ImageGallery.getBitmap("level/02/bg.png"));
		rumahJauh = new MaruBitmap(ImageGallery.getBitmap("level/02/rumah-jauh.png"));
		rumahDekat = new MaruBitmap(ImageGallery.getBitmap("level/02/rumah-kedua.png"));
		rumahDekat2 = new MaruBitmap(ImageGallery.getBitmap("level/02/rumah-kedua-2.png"));
		sisaTanah = new MaruBitmap(ImageGallery.getBitmap("level/02/sisatanah.png"));
		
		leftDoorObject = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/02/pintu-geser-kiri.png"), 1, 1));
		rightDoorObject = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/02/pintu-geser-kanan.png"), 1, 1));
		papanNama = new MovingObject(
					new MaruAnimatedSprite(ImageGallery.getBitmap("level/02/papan.png"), 1, 1));
		
				
		scoreSign = new MaruBitmap(ImageGallery.getBitmap("common/mini-chance-scroll.png"));
		// The shown text is "-:-", while the length argument comes from "-.-". Both are 3
		// characters long.
		time1 = new Dialog("-:-", 80, 278, "-.-".length(), PaintGallery.clockFontSmall);
		time2 = new Dialog("-:-", 80, 298, "-.-".length(), PaintGallery.clockFontSmall);
		time3 = new Dialog("-:-", 80, 318, "-.-".length(), PaintGallery.clockFontSmall);
		chance1 = new Dialog("Chance1:", 10, 280, "Chance 1:".length(), PaintGallery.clockFontSmall);
		chance2 = new Dialog("Chance2:", 10, 300, "Chance 1:".length(), PaintGallery.clockFontSmall);
		chance3 = new Dialog("Chance3:", 10, 320, "Chance 1:".length(), PaintGallery.clockFontSmall);
		result = new MaruBitmap(ImageGallery.getBitmap("common/result.png"));
		pemain = new Dialog(" ", 260, 180, " ".length(), PaintGallery.playerFontSmall);
		pemainTulisan = new Dialog("You:", 160, 180, "Player".length(), PaintGallery.playerFontSmall);
		lawan = new Dialog(" ", 260, 130, " ".length(), PaintGallery.enemyFontSmall);
		lawanTulisan = new Dialog("Boar:", 160, 130, "Enemy".length(), PaintGallery.enemyFontSmall);
		
		// These coordinates equal POSISI_PAPAN1.
		papanNama.setPosition(45, 98);
		scoreSign.setPosition(0, 250);
		scoreSign.setVisible(true);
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
		
		leftDoorObject.setClickable(false);
		rightDoorObject.setClickable(false);
		
		penghalangKanan = new MaruBitmap(ImageGallery.getBitmap("level/02/penghalang-kanan.png"));
		
		rightWallLayer = new Layer();
		leftDoorLayer = new Layer();
		nearLayer = new Layer();
		farLeftLayer = new Layer();
		farRightLayer = new Layer();
		updateLayer = new Layer();
		
		bossLayer = new Layer();
		
		background.setPosition(0, 0);
		penghalangKanan.setPosition(0, 0);
		
		// Both doors use rightWallLayer and 500. They must be created before the onReset call
		// below, which resets each door.
		leftDoor = new Door(leftDoorObject, rightWallLayer, PINTU_KIRI_BUKA, PINTU_KIRI_TUTUP, 500);
		rightDoor = new Door(rightDoorObject, rightWallLayer, PINTU_KANAN_BUKA, PINTU_KANAN_TUTUP, 500);
		
		schedule = new Schedule();
		
		leftDoorObject.setHasShadow(false);
		rightDoorObject.setHasShadow(false);
		papanNama.setHasShadow(false);
		
		// Must stay last, because onReset dereferences every layer, both doors, the schedule and
		// bossHealthBar.
		onReset();
	}
	
	@Override
	public void onDraw() {
		if (!isPaused) {
			General.canvas.drawColor(Color.BLACK);
			
			background.onDraw();
			
			rumahJauh.onDraw();
			
			
			sisaTanah.onDraw();
			
			rumahDekat.onDraw();

			// drawShadow is called just before each layer's own onDraw, so the shadows end up
			// underneath that layer's objects.
			drawShadow(farRightLayer);
			farRightLayer.onDraw();
			
			rumahDekat2.onDraw();	
			// A solid black rectangle from (25,100) to (110,225) is painted after rumahDekat2 and
			// before farLeftLayer. It covers the backdrop there, while far-left objects are drawn
			// over it.
			General.canvas.drawRect(25, 100, 110, 225, PaintGallery.blackSolidPaint);
			drawShadow(farLeftLayer);
			farLeftLayer.onDraw();
			
			rightDoorObject.onDraw();
			leftDoorObject.onDraw();
			foreground.onDraw();
			papanNama.onDraw();
			
			drawShadow(leftDoorLayer);
			leftDoorLayer.onDraw();
			drawShadow(rightWallLayer);
			rightWallLayer.onDraw();
			penghalangKanan.onDraw();
			
			// The boss is drawn after the doors and scenery layers but before nearLayer and the
			// health bar, so near objects cover the boss.
			bossLayer.onDraw();
			nearLayer.onDraw();
			bossHealthBar.onDraw();
			
			scoreSign.onDraw();
			chance1.onDraw();
			chance2.onDraw();
			chance3.onDraw();
			// seconds as tens digit and units digit, hundredths padded to two digits
			if (((enemy.getElapsedTimeMilli()%1000)/10)<10){
				General.canvas.drawText(Long.toString(enemy.getElapsedTimeMilli()/10000)+
										Long.toString((enemy.getElapsedTimeMilli()/1000)%10)+":0"+
										Long.toString(((enemy.getElapsedTimeMilli()%1000)/10)),220,100,
										PaintGallery.clockFont);
			}else{
				General.canvas.drawText(Long.toString(enemy.getElapsedTimeMilli()/10000)+
						Long.toString((enemy.getElapsedTimeMilli()/1000)%10)+":"+
						Long.toString(((enemy.getElapsedTimeMilli()%1000)/10)),220,100,
						PaintGallery.clockFont);
			}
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
		
		// Unlike Bonus23, the dialogs are updated here too, and only while unpaused.
		if (!isPaused) {

			schedule.onUpdate();
			updateLayer.onUpdate();
			bossLayer.onUpdate();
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
		// Called outside the pause check, so the base Level update runs even while paused.
		super.onUpdate();
	}
	
	@Override
	public void onFinish() {
		
		
	}

	@Override
	public void onReset() {
		// Layers are recycled first and reset afterwards. farRightLayer and updateLayer are reset
		// but not passed to recycleLayer.
		recycleLayer(rightWallLayer);
		recycleLayer(leftDoorLayer);
		recycleLayer(nearLayer);
		recycleLayer(farLeftLayer);
		recycleLayer(bossLayer);
		rightWallLayer.onReset();
		leftDoorLayer.onReset();
		nearLayer.onReset();
		farLeftLayer.onReset();
		farRightLayer.onReset();
		bossLayer.onReset();
		leftDoor.onReset();
		rightDoor.onReset();
		updateLayer.onReset();
		schedule.onReset();
		// The bar is hidden here until showBoss instantiates it for the next boss.
		bossHealthBar.setVisible(false);
		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
	}
	
	@Override
	public void onDown(MotionEvent event) {
		// Scales screen pixels to game coordinates, and the cast truncates. With heightRatio 1.5,
		// a touch at y 300 becomes 200.
		final int x = (int) (event.getX() / General.widthRatio);
		final int y = (int) (event.getY() / General.heightRatio);
		
		// Each touch gets a new thread, so these checks run alongside the frame loop.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Every scenery layer and bossLayer is passed, starting with nearLayer. A true
				// result ends the touch; otherwise, unless paused, the point goes to handleShot
				// against bossLayer.
				if (onDown(x, y, nearLayer, bossLayer, leftDoorLayer, rightWallLayer, farLeftLayer, farRightLayer)) return;
				if (isPaused) return;
				if (!handleShot(x,y,bossLayer)){}		
			}		
		});
		thread.start();
	}

	@Override
	public void setAfterSmashed(boolean isAfterSmashed) {
		// Forwards to the Level overload with the five scenery layers. bossLayer and updateLayer
		// are not passed.
		setAfterSmashed(isAfterSmashed, nearLayer, leftDoorLayer, rightWallLayer, farLeftLayer, farRightLayer);
	}

	@Override
	public void onSlash(ArrayList<Point> slashPoint) {
	}
	
	@Override
	public void onStart(){
		// ENEMY_LIFE_MAX is set before the waves are registered, and isAlreadyStart is set last.
		ENEMY_LIFE_MAX = 3;
		this.setupWaves();
		isAlreadyStart = true;
	}
	
	public void showBoss(){
		
		// Builds the boar from sprite arguments 4, 11 and 1. The boss starts at (180,180) and goes
		// to the front of bossLayer.
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/02/boar.png"),4,11,1);
		BossDuel01 people = new BossDuel01(mas, 4, this);
		people.setPosition(180, 180);
		bossLayer.addFirst(people);
		// The bar is instantiated with 4, the same number given to BossDuel01, and false.
		bossHealthBar.instantiate(4, false);
	}
	
	public void setupWaves(){
		// The callback is registered for time 0. It runs showBoss and plays R.raw.gameplay, and
		// the schedule advances only through schedule.onUpdate in onUpdate.
		schedule.registerSpecialAppear(0, new Runnable() {				
			@Override
			public void run() {
				showBoss();
				SoundGallery.playMusic(R.raw.gameplay);
			}
		});
	}
	

}
