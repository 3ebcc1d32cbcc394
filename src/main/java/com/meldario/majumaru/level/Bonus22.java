/*
 * Runs a bonus stage built on Level. initialize loads the stage art, text dialogs, layers and
 * sliding doors, then onReset clears the layers and timers, and onStart schedules the boss and the
 * music at time zero. Each frame, onUpdate advances the schedule and two layers. onDraw then
 * paints the scenery back to front with layer shadows interleaved, followed by the boss health
 * bar, the enemy stopwatch readout and the result dialogs. Touches are scaled to game coordinates
 * and handled on a new thread: layered objects are tried first, then a shot at the boss.
 */
package com.meldario.majumaru.level;

import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.StopWatch;
import com.meldario.majumaru.component.Door;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.boss.Boss22;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.Dialog;

import java.util.ArrayList;
import java.util.Locale;

public class Bonus22 extends Level {

	public Boss22 people;
	public Layer updateLayer, bossLayer, rightWallLayer, leftDoorLayer,
			nearLayer, farLeftLayer, farRightLayer;
	MovingObject leftDoorObject, rightDoorObject;
	MaruBitmap background, foreground;
	MaruBitmap sisaTanah;
	MaruBitmap scoreSign;
	MaruBitmap rumahJauh, rumahDekat, rumahDekat2;
	MaruBitmap penghalangKanan;
	MovingObject papanNama;
	
	public MaruBitmap result;

	// Pintu
	public static final Point PINTU_KIRI_TUTUP = new Point(22, 90);
	/**
	 * The open (BUKA) and closed (TUTUP) points go to the two Door constructors in initialize,
	 * open point first.
	 */
	public static final Point PINTU_KIRI_BUKA = new Point(0, 97);
	public static final Point PINTU_KANAN_TUTUP = new Point(68, 107);
	public static final Point PINTU_KANAN_BUKA = new Point(87, 102);

	// Tengah
	public static final Point TENGAH_KIRI_CABUT = new Point(43, 145);
	public static final Point TENGAH_MUNCUL_DARI_KIRI = new Point(120, 145);
	public static final Point TENGAH_KANAN_CABUT = new Point(400, 120);
	public static final Point TENGAH_MUNCUL_DARI_KANAN = new Point(300, 120);

	// Jauh
	public static final Point JAUH_KIRI_CABUT = new Point(138, 125);
	public static final Point JAUH_KANAN_CABUT = new Point(370, 125);
	public static final Point JAUH_MUNCUL = new Point(240, 125);

	// Dekat
	public static final Point DEKAT_KIRI_CABUT = new Point(-180, 100);
	public static final Point DEKAT_KANAN_CABUT = new Point(550, 100);
	public static final Point DEKAT_MUNCUL = new Point(90, 100);

	/**
	 * POSISI_PAPAN1 matches the position papanNama receives in initialize.
	 */
	public static final Point POSISI_PAPAN1 = new Point(45, 98);
	public static final Point POSISI_PAPAN2 = new Point(46, 98);
	public static final Point POSISI_PAPAN3 = new Point(44, 99);
	public static final Point POSISI_PAPAN4 = new Point(48, 98);
	public static final Point POSISI_PAPAN5 = new Point(42, 98);

	public StopWatch player = new StopWatch();
	/**
	 * Its elapsed milliseconds are drawn every frame in onDraw as seconds with three decimals.
	 */
	public StopWatch enemy = new StopWatch();
	public Dialog time1, time2, time3;
	public Dialog chance1, chance2, chance3;
	/**
	 * Initial text of the time dialogs; its length of 3 also sets the size argument of the time
	 * and result-value dialogs.
	 */
	String timeStamp = new String("-.-");
	public Dialog lawanTulisan,lawan;
	public Dialog pemain, pemainTulisan;

	Door leftDoor;
	Door rightDoor;

	public Schedule schedule;

	public Bonus22(boolean isCobaMode) {
		this.isCobaMode = isCobaMode;
	}

	@Override
	public void initialize() {
		// The render thread is paused while the story and common image sets are cleared, then
		// resumed before the common folder is reloaded without the listed files.
		General.maruThread.setPauseTrue();
		ImageGallery.clearStory();
		ImageGallery.clearCommon();
		General.maruThread.isPaused = false;
		
		ImageGallery.initializeExcept("image/common", "kunoichi.png",
				"majumaru.png", "blinking-kunai.png", "scroll-cerita.png",
				"skip.png");
		
		super.initialize();

		foreground = new MaruBitmap(ImageGallery
				.getBitmap("level/02/foreground.png"));
		background = new MaruBitmap(ImageGallery.getBitmap("level/02/bg.png"));
		rumahJauh = new MaruBitmap(ImageGallery
				.getBitmap("level/02/rumah-jauh.png"));
		rumahDekat = new MaruBitmap(ImageGallery
				.getBitmap("level/02/rumah-kedua.png"));
		rumahDekat2 = new MaruBitmap(ImageGallery
				.getBitmap("level/02/rumah-kedua-2.png"));
		sisaTanah = new MaruBitmap(ImageGallery
				.getBitmap("level/02/sisatanah.png"));
		scoreSign = new MaruBitmap(ImageGallery
				.getBitmap("common/mini-chance-scroll.png"));	
		leftDoorObject = new MovingObject(new MaruAnimatedSprite(ImageGallery
				.getBitmap("level/02/pintu-geser-kiri.png"), 1, 1));
		rightDoorObject = new MovingObject(new MaruAnimatedSprite(ImageGallery
				.getBitmap("level/02/pintu-geser-kanan.png"), 1, 1));
		papanNama = new MovingObject(new MaruAnimatedSprite(ImageGallery
				.getBitmap("level/02/papan.png"), 1, 1));
		time1 = new Dialog(timeStamp, 80, 278, timeStamp.length(),
				PaintGallery.clockFontSmall);
		time2 = new Dialog(timeStamp, 80, 298, timeStamp.length(),
				PaintGallery.clockFontSmall);
		time3 = new Dialog(timeStamp, 80, 318, timeStamp.length(),
				PaintGallery.clockFontSmall);
		chance1 = new Dialog("Chance1:", 10, 280, "Chance 1:".length(),
				PaintGallery.clockFontSmall);
		chance2 = new Dialog("Chance2:", 10, 300, "Chance 1:".length(),
				PaintGallery.clockFontSmall);
		chance3 = new Dialog("Chance3:", 10, 320, "Chance 1:".length(),
				PaintGallery.clockFontSmall);
		
		result = new MaruBitmap(ImageGallery.getBitmap("common/result.png"));		
		
		pemain =  new Dialog(" ", 260, 180, timeStamp.length(),
				PaintGallery.enemyFontSmall);
		pemainTulisan =  new Dialog("Player:", 160, 180, "Player".length(),
				PaintGallery.playerFontSmall);
		lawan =  new Dialog(" ", 260, 130, timeStamp.length(),
				PaintGallery.enemyFontSmall);
		lawanTulisan =  new Dialog("Enemy:", 160, 130, "Enemy".length(),
				PaintGallery.enemyFontSmall);
		
		papanNama.setPosition(45, 98);
		scoreSign.setPosition(0, 250);
		chance1.setVisible(true);
		chance2.setVisible(true);
		chance3.setVisible(true);
		
		// The result panel and its player and enemy labels start hidden, while the chance and time
		// rows start visible.
		result.setPosition(120,80);
		result.setScale(1f);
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

		// initialize layer
		penghalangKanan = new MaruBitmap(ImageGallery
				.getBitmap("level/02/penghalang-kanan.png"));
		rightWallLayer = new Layer();
		leftDoorLayer = new Layer();
		nearLayer = new Layer();
		farLeftLayer = new Layer();
		farRightLayer = new Layer();
		updateLayer = new Layer();
		bossLayer = new Layer();

		background.setPosition(0, 0);
		penghalangKanan.setPosition(0, 0);

		// Both doors share rightWallLayer.
		leftDoor = new Door(leftDoorObject, rightWallLayer, PINTU_KIRI_BUKA,
				PINTU_KIRI_TUTUP, 500);
		rightDoor = new Door(rightDoorObject, rightWallLayer, PINTU_KANAN_BUKA,
				PINTU_KANAN_TUTUP, 500);

		schedule = new Schedule();


		leftDoorObject.setHasShadow(false);
		rightDoorObject.setHasShadow(false);
		papanNama.setHasShadow(false);
		// This must come last, because onReset calls into the layers, doors and schedule built
		// above.
		onReset();
	}

	/**
	 * Drawing the canvas
	 */
	@Override
	public void onDraw() {
		if (isPaused == false) {
			// The canvas is filled with opaque black first, so nothing from the previous frame
			// shows through.
			General.canvas.drawColor(0xff000000);

			background.onDraw();
			rumahJauh.onDraw();
			sisaTanah.onDraw();
			rumahDekat.onDraw();

			// farRightLayer is drawn before rumahDekat2 and the black rectangle, so both cover it.
			// farLeftLayer comes after them and appears over both.
			drawShadow(farRightLayer);
			farRightLayer.onDraw();
			rumahDekat2.onDraw();
			General.canvas.drawRect(25, 100, 110, 225,
					PaintGallery.blackSolidPaint);

			drawShadow(farLeftLayer);
			farLeftLayer.onDraw();
			rightDoorObject.onDraw();
			leftDoorObject.onDraw();
			foreground.onDraw();
			papanNama.onDraw();
			scoreSign.onDraw();
			chance1.onDraw();
			chance2.onDraw();
			chance3.onDraw();

			// These layers are drawn after the door sprites, foreground and score rows, so their
			// objects appear in front. penghalangKanan then covers rightWallLayer, and bossLayer
			// and nearLayer go on top.
			drawShadow(leftDoorLayer);
			leftDoorLayer.onDraw();
			drawShadow(rightWallLayer);
			rightWallLayer.onDraw();
			penghalangKanan.onDraw();

			bossLayer.onDraw();

			nearLayer.onDraw();

			// healthbar
			bossHealthBar.onDraw();
			// The readout is whole seconds plus zero-padded milliseconds. For example, 12345 ms
			// gives "12.345" and 7 ms gives "0.007".
			General.canvas.drawText(Long
					.toString(enemy.getElapsedTimeMilli() / 1000)
					+ "."
					+ String.format(Locale.US, "%03d", enemy.getElapsedTimeMilli() % 1000),
					220, 100, PaintGallery.clockFont);

			time1.onDraw();
			time2.onDraw();
			time3.onDraw();

			result.onDraw();
			pemainTulisan.onDraw();
			pemain.onDraw();
			lawanTulisan.onDraw();
			lawan.onDraw();
		}

		// The superclass still draws while the level is paused.
		super.onDraw();
	}

	@Override
	public void onUpdate() {
		if (isPaused == false) {
			// The schedule runs first, so an entry due this frame, such as the boss spawn, is in
			// bossLayer before that layer updates.
			schedule.onUpdate();

			// Only updateLayer and bossLayer are advanced here; the scenery layers are drawn but
			// not updated by this method.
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

		// The superclass update runs even while paused.
		super.onUpdate();
	}

	/**
	 * Menampilkan boss.
	 */

	public void showBoss() {
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery
				.getBitmap("level/02/boar.png"), 4, 11, 1f);
		Boss22 people = new Boss22(mas, 4, this);
		people.setPosition(180, 180);

		// The boss goes at the front of bossLayer, and the health bar is set up with the same 4
		// given to Boss22.
		bossLayer.addFirst(people);
		bossHealthBar.instantiate(4, false);
	}

	@Override
	public void onDown(MotionEvent event) {
		// Screen pixels are divided by the ratios to get game coordinates. For example, a touch at
		// x 600 with widthRatio 2 maps to x 300.
		final int x = (int) ((float) event.getX() / General.widthRatio);
		final int y = (int) ((float) event.getY() / General.heightRatio);

		// Each touch gets its own thread, so this handling runs alongside onUpdate and onDraw.
		Thread downThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Layers are tried in the order listed, starting with nearLayer. Only if none
				// handles the point, and the level is not paused, is a shot tried against
				// bossLayer.
				if (!onDown(x, y, nearLayer, bossLayer, leftDoorLayer,
						rightWallLayer, farLeftLayer, farRightLayer)) {
					if (isPaused == false) {
						if(!handleShot(x, y, bossLayer)){

						}
					}
				}
			}
		});

		downThread.start();
	}

	@Override
	public void onSlash(ArrayList<Point> points) {

	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onReset() {
		// Four layers are recycled and then reset, while farRightLayer, updateLayer and bossLayer
		// are only reset.
		recycleLayer(rightWallLayer);
		recycleLayer(leftDoorLayer);
		recycleLayer(nearLayer);
		recycleLayer(farLeftLayer);

		rightWallLayer.onReset();
		leftDoorLayer.onReset();
		nearLayer.onReset();
		farLeftLayer.onReset();
		farRightLayer.onReset();

		leftDoor.onReset();
		rightDoor.onReset();

		updateLayer.onReset();
		bossLayer.onReset();
		schedule.onReset();
		// The health bar stays hidden until showBoss instantiates it.
		bossHealthBar.setVisible(false);

		// These inherited timing fields return to their starting values, with lastUpdateTime back
		// at -1.
		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
	}

	@Override
	public void onStart() {
		// The enemy life limit is set before the waves are registered, and isAlreadyStart is
		// flagged only after both.
		ENEMY_LIFE_MAX = 3;

		setupWaves();
		isAlreadyStart = true;
	}

	public void setupWaves() {
		// At time 0 the boss appears and the gameplay music starts on the schedule's first update.
		schedule.registerSpecialAppear(0, new Runnable() {
			@Override
			public void run() {
				showBoss();
				SoundGallery.playMusic(R.raw.gameplay);
			}
		});

	}

	@Override
	public void setAfterSmashed(boolean isAfterSmashed) {
		// bossLayer is not among these five layers.
		setAfterSmashed(isAfterSmashed, nearLayer, leftDoorLayer, rightWallLayer,
				farLeftLayer, farRightLayer);
	}

}
