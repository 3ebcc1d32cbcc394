/*
 * Runs the first stage of the game. initialize loads the stage images and builds four layers, two
 * doors and a Schedule, and onStart fills that schedule with spawn runnables and timed
 * appearances. Each frame, onUpdate advances the schedule, the doors and the layers, and onDraw
 * paints from back to front so that later images cover earlier ones. Each spawn method except
 * showBoss builds a Ninja whose chained actions enter, attack and leave, and a final blank
 * runnable returns its sprite to animatedPool and removes it from its layer. Touches become shots
 * against the middle and far layers, slashes hit only the near layer, and onReset clears
 * everything so the stage can restart.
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
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.enemy.boss.Boss01;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.Title;

import java.util.ArrayList;

public class Level1 extends Level {
	MaruBitmap pohonSakura;
	MaruBitmap penghalangKiri, penghalangKanan;
	/**
	 * Each Door moves its door sprite between an open point and a closed point; showEnemyDoor
	 * opens the entry-side door first and the exit-side door later.
	 */
	public Door leftDoor, rightDoor;
	MovingObject leftDoorObject, rightDoorObject;
	/**
	 * updateLayer is advanced in onUpdate but never painted in onDraw; showBoss adds the boss to
	 * it.
	 */
	public Layer farLayer, middleLayer, nearLayer, updateLayer;

	// Position
	public static final Point PINTU_KIRI_TUTUP = new Point(75, 78),
			PINTU_KIRI_BUKA = new Point(90, 66),
			PINTU_KANAN_TUTUP = new Point(347, 76),
			PINTU_KANAN_BUKA = new Point(330, 67),
			TENGAH_KIRI_CABUT = new Point(30, 110),
			TENGAH_KANAN_CABUT = new Point(380, 110),
			TENGAH_MUNCUL = new Point(200, 110),
			JAUH_KIRI_CABUT = new Point(160, 110),
			JAUH_KANAN_CABUT = new Point(270, 110), JAUH_MUNCUL = new Point(
					200, 110), DEKAT_KIRI_CABUT = new Point(-180, 100),
			DEKAT_KANAN_CABUT = new Point(550, 100),
			DEKAT_MUNCUL = new Point(100, 100);

	/**
	 * Drives all spawning: its clock feeds time, and the runnables registered with it call the
	 * show methods.
	 */
	Schedule schedule;

	MaruBitmap background;

	/**
	 * Releases the six images created in initialize; the enemies in the layers are returned
	 * through recycleLayer in onReset instead.
	 */
	public void onDisposed() {
		background.recycle();
		pohonSakura.recycle();
		penghalangKiri.recycle();
		penghalangKanan.recycle();
		leftDoorObject.recycle();
		rightDoorObject.recycle();
	}

	/**
	 * isCobaMode selects the short schedule in setupWaves, where the boss arrives at 14000 instead
	 * of 102000.
	 */
	public Level1(boolean isCobaMode) {
		this.isCobaMode = isCobaMode;
	}

	@Override
	public void initialize() {
		super.initialize();
		// A new run starts with no boom charge and a score of zero.
		General.player.boom.boomCounter = 0;
		General.score = 0;
		background = new MaruBitmap(
				ImageGallery.getBitmap("level/01/01.gif"));
		pohonSakura = new MaruBitmap(
				ImageGallery.getBitmap("level/01/latar-belakang.png"));

		// The door images are wrapped as one-frame animated sprites inside MovingObjects so that a
		// Door can move them.
		leftDoorObject = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/01/pintu-kiri.gif"), 1, 1));
		rightDoorObject = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/01/pintu-kanan.gif"), 1, 1));
		leftDoorObject.setClickable(false);
		rightDoorObject.setClickable(false);
		penghalangKiri = new MaruBitmap(
				ImageGallery.getBitmap("level/01/penghalang-kiri.gif"));
		penghalangKanan = new MaruBitmap(
				ImageGallery.getBitmap("level/01/penghalang-kanan.gif"));
		farLayer = new Layer();
		middleLayer = new Layer();
		nearLayer = new Layer();
		updateLayer = new Layer();

		pohonSakura.setPosition(180, 80);
		penghalangKiri.setPosition(0, 0);
		penghalangKanan.setPosition(380, 0);

		// Both doors belong to farLayer and take the open point first, the closed point second and
		// 500 last.
		leftDoor = new Door(leftDoorObject, farLayer, Level1.PINTU_KIRI_BUKA,
				Level1.PINTU_KIRI_TUTUP, 500);
		rightDoor = new Door(rightDoorObject, farLayer,
				Level1.PINTU_KANAN_BUKA, Level1.PINTU_KANAN_TUTUP, 500);
		schedule = new Schedule();
		// onReset must run last because it touches every layer, both doors and the schedule built
		// above.
		onReset();
	}

	@Override
	public void onDraw() {
		// While paused, nothing in the stage is drawn and time stays frozen, but super.onDraw
		// still runs.
		if (!isPaused) {
			General.canvas.drawColor(Color.BLACK);
			// Back to front: the tree image, the far enemies and the door sprites are painted
			// before, and so under, the background image.
			pohonSakura.onDraw();
			farLayer.onDraw();
			leftDoorObject.onDraw();
			rightDoorObject.onDraw();
			background.onDraw();

			// Shadows are drawn first so they lie beneath the middle-layer enemies.
			drawShadow(middleLayer);
			middleLayer.onDraw();

			// The side barrier images cover the middle enemies; only the near layer and the boss
			// bar are drawn above them.
			penghalangKiri.onDraw();
			penghalangKanan.onDraw();
			nearLayer.onDraw();
			bossHealthBar.onDraw();
			time = schedule.getCurrentTime();
		}
		super.onDraw();
	}

	@Override
	public void onUpdate() {
		if (!isPaused) {
			// The schedule runs before the doors and layers, and all of them stop while paused.
			schedule.onUpdate();
			leftDoor.onUpdate();
			rightDoor.onUpdate();
			farLayer.onUpdate();
			middleLayer.onUpdate();
			nearLayer.onUpdate();
			updateLayer.onUpdate();
		}
		super.onUpdate();
	}

	public void showNear() {
		// Every Ninja spawn calls prepareVariable first; kind and speed, read below, are fields of
		// the base class.
		prepareVariable(null, null, null, 100);
		final MaruAnimatedSprite mas = (MaruAnimatedSprite) animatedPool
				.getNewAnimated(kind);
		mas.setScale(1f);
		// Entry and exit sides are chosen independently, so a ninja may leave on the same side it
		// came from.
		boolean masukDariKiri = randomNumber.nextBoolean(), keluarKeKiri = randomNumber
				.nextBoolean();

		// post1 is the stop point that toleranX derives from DEKAT_MUNCUL, and the start and end
		// points sit at x -180 and 550.
		Point post1 = toleranX(DEKAT_MUNCUL, 100), post2, dari = masukDariKiri ? DEKAT_KIRI_CABUT
				: DEKAT_KANAN_CABUT;
		post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		final Ninja ninja = new Ninja(mas);
		// While walking in, the facing flag is !masukDariKiri, so an entry from the left passes
		// false; the exit move passes keluarKeKiri. The length of the blink comes from speed.
		ninja.move(dari, post1, 500, !masukDariKiri)
				.idle(500, !masukDariKiri)
				.hintMelee(0, 0)
				.blink(speed, !masukDariKiri)
				.hitMelee(!masukDariKiri ? true : false)
				.move(post1, post2, 500, keluarKeKiri)
				.blank(new Runnable() {

					@Override
					public void run() {
						// Last step of the chain: it recycles the sprite and removes the ninja, so
						// finished enemies do not stay in the layer.
						animatedPool.recycleOldAnimated(ninja.mas);
						nearLayer.remove(ninja);
					}
				});
		nearLayer.add(ninja);
	}

	public void showNearJump() {
		prepareVariable(null, null, null, 100);
		final MaruAnimatedSprite mas = (MaruAnimatedSprite) animatedPool
				.getNewAnimated(kind);
		mas.setScale(1f);
		boolean masukDariKiri = randomNumber.nextBoolean(), keluarKeKiri = randomNumber
				.nextBoolean();

		// The jump starts 400 further out than the walk-in points: (-580, 100) from the left or
		// (950, 100) from the right.
		Point post1 = toleranX(DEKAT_MUNCUL, 100), post2, dari = masukDariKiri ? new Point(
				DEKAT_KIRI_CABUT.x - 400, DEKAT_KIRI_CABUT.y)
				: new Point(DEKAT_KANAN_CABUT.x + 400, DEKAT_KANAN_CABUT.y);
		post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		final Ninja ninja = new Ninja(mas);
		ninja.jump(dari, post1, -600, 2000, !masukDariKiri)
				.preHit(masukDariKiri, speed, 0, 0, 1)
				.hitMelee(!masukDariKiri ? true : false)
				.move(post1, post2, 500, keluarKeKiri)
				.blank(new Runnable() {

					@Override
					public void run() {
						animatedPool.recycleOldAnimated(ninja.mas);
						nearLayer.remove(ninja);
					}
				});
		nearLayer.add(ninja);
	}

	public void showNearUp() {
		prepareVariable(null, null, null, 100);
		final MaruAnimatedSprite mas = (MaruAnimatedSprite) animatedPool
				.getNewAnimated(kind);
		mas.setScale(1f);
		boolean masukDariKiri = randomNumber.nextBoolean(), keluarKeKiri = randomNumber
				.nextBoolean();

		// The ninja rises from below: dari lies around (120, 500), and post1 keeps that x with y
		// 100. Here masukDariKiri only sets the facing direction.
		Point dari = toleranX(new Point(120, 500), 100), post1 = new Point(
				dari.x, 100), post2;
		post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		final Ninja people = new Ninja(mas);
		people.fall(dari, post1, 500, !masukDariKiri)
				.preHit(masukDariKiri, speed, 0, 0, 1)
				.hitMelee(!masukDariKiri ? true : false)
				.move(post1, post2, 1000, keluarKeKiri)
				.blank(new Runnable() {

					@Override
					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						nearLayer.remove(people);
					}
				});
		nearLayer.add(people);
	}

	public void showBoss() {
		// The boss uses greenKind, and the 8 given to Boss01 matches the 8 passed to
		// bossHealthBar.instantiate.
		final MaruAnimatedSprite mas = (MaruAnimatedSprite) animatedPool
				.getNewAnimated(greenKind);

		Boss01 people = new Boss01(mas, 8, this);
		// Added to updateLayer, which onUpdate advances but onDraw does not paint.
		updateLayer.add(people);
		bossHealthBar.instantiate(8);
	}

	public void showEnemyDoor() {
		prepareVariable(null, null, null, 100);
		final MaruAnimatedSprite mas = (MaruAnimatedSprite) animatedPool
				.getNewAnimated(kind);
		// Door enemies are drawn at scale 0.3 and use rectangle hit areas only; far enemies use
		// scale 0.2.
		mas.setScale(0.3f);
		mas.setUseRectangleAreaOnly(true);

		boolean masukDariKiri = randomNumber.nextBoolean(), keluarKeKiri = randomNumber
				.nextBoolean();

		Point post1 = toleranX(TENGAH_MUNCUL, 100), post2, dari = masukDariKiri ? TENGAH_KIRI_CABUT
				: TENGAH_KANAN_CABUT;
		post2 = keluarKeKiri ? TENGAH_KIRI_CABUT : TENGAH_KANAN_CABUT;
		final Ninja ninja = new Ninja(mas);
		// The blink here is fixed at 2000 rather than taken from speed, and the idle lasts 1000
		// instead of the 500 used by showNear.
		ninja.openDoor(masukDariKiri ? leftDoor : rightDoor)
				.move(dari, post1, 500, !masukDariKiri)
				.idle(1000, !masukDariKiri)
				.hintRange(0, 0).blink(2000, !masukDariKiri)
				.hitRange(!masukDariKiri ? true : false).openDoor(keluarKeKiri ? leftDoor : rightDoor)
				.move(post1, post2, 500, keluarKeKiri)
				.blank(new Runnable() {

					@Override
					public void run() {
						animatedPool.recycleOldAnimated(ninja.mas);
						middleLayer.remove(ninja);
					}
				});
		middleLayer.add(ninja);
	}

	public void showFar() {
		prepareVariable(null, null, null, 100);
		final MaruAnimatedSprite mas = (MaruAnimatedSprite) animatedPool
				.getNewAnimated(kind);

		mas.setScale(0.2f);
		mas.setUseRectangleAreaOnly(true);

		boolean masukDariKiri = randomNumber.nextBoolean(), keluarKeKiri = randomNumber
				.nextBoolean();

		// Far enemies stray only 20 around JAUH_MUNCUL and pass 2 as the last argument of preHit,
		// where the near jump and the rise pass 1.
		Point post1 = toleranX(JAUH_MUNCUL, 20), post2, dari = masukDariKiri ? JAUH_KIRI_CABUT
				: JAUH_KANAN_CABUT;
		post2 = keluarKeKiri ? JAUH_KIRI_CABUT : JAUH_KANAN_CABUT;
		final Ninja ninja = new Ninja(mas);
		ninja.move(dari, post1, 500, !masukDariKiri)
				.preHit(masukDariKiri, speed, 0, 0, 2)
				.hitRange(!masukDariKiri ? true : false)
				.move(post1, post2, 500, keluarKeKiri)
				.blank(new Runnable() {

					@Override
					public void run() {
						animatedPool.recycleOldAnimated(ninja.mas);
						farLayer.remove(ninja);
					}
				});
		farLayer.add(ninja);
	}

	@Override
	public void onDown(MotionEvent event) {
		// Screen coordinates are divided by the scale ratios to get level coordinates; with a
		// widthRatio of 2, a touch at x 400 becomes 200.
		final int x = (int) (event.getX() / General.widthRatio);
		final int y = (int) (event.getY() / General.heightRatio);
		// The hit test runs on a new thread for each touch, so onDown returns at once.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// A tap that onDown handles on any layer, or a tap while paused, fires no shot;
				// otherwise the middle layer is tried, and the far layer only if that misses.
				if (!onDown(x, y, nearLayer, middleLayer, farLayer)
						&& !isPaused) {
					if (!handleShot(x, y, middleLayer)) {
						handleShot(x, y, farLayer);
					}
				}
			}
		});
		t.start();
	}

	@Override
	public void onSlash(ArrayList<Point> slash) {
		// Every point is tested without stopping at the first hit, and the hit sound plays at most
		// once per slash.
		boolean kena = false;
		for (int i = 0; i < slash.size(); i++) {
			if (handleSlash(slash.get(i), nearLayer))
				kena = true;
		}
		if (kena)
			SoundGallery.playSound(SoundGallery.bacokKena);
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onReset() {
		// Enemies still in the three enemy layers hand back their sprites before the layers reset;
		// updateLayer is reset without this step.
		recycleLayer(farLayer);
		recycleLayer(middleLayer);
		recycleLayer(nearLayer);
		farLayer.onReset();
		middleLayer.onReset();
		nearLayer.onReset();
		updateLayer.onReset();
		leftDoor.onReset();
		rightDoor.onReset();
		schedule.onReset();
		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
		// The boss bar is hidden again until showBoss instantiates it.
		bossHealthBar.setVisible(false);
	}

	@Override
	public void onStart() {
		// Each enemy in this stage gets one life; setupWaves needs the schedule that initialize
		// created.
		ENEMY_LIFE_MAX = 1;
		setupWaves();
		isAlreadyStart = true;
	}

	public void setupWaves() {
		// Five spawners are registered in this order: near walk, rise, jump, door and far, each
		// with its own first number.
		schedule.registerRunnable(20, new Runnable() {

			@Override
			public void run() {
				showNear();
			}
		});
		schedule.registerRunnable(15, new Runnable() {

			@Override
			public void run() {
				showNearUp();
			}
		});
		schedule.registerRunnable(15, new Runnable() {

			@Override
			public void run() {
				showNearJump();
			}
		});
		schedule.registerRunnable(30, new Runnable() {

			@Override
			public void run() {
				showEnemyDoor();
			}
		});
		schedule.registerRunnable(20, new Runnable() {

			@Override
			public void run() {
				showFar();
			}
		});

		// The pattern and appear-time values are passed to the schedule as they stand; some times
		// repeat, such as 28500 and 42000.
		schedule.addPattern(0, 3, 4, 2, 3);
		schedule.addPattern(1, 3, 4);
		schedule.addPattern(2, 4, 3);
		if (!isCobaMode) {
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 8500,
					10000, 11000, 15000, 16000, 16800, 17500, 18500, 19500,
					20000, 24000, 24500, 26000, 27000, 28000, 28500, 28500,
					29500, 31000, 35000, 36000, 36500, 37000, 38000, 38500,
					40000, 40500, 41000, 42000, 42000, 46000, 46500, 47500,
					48000, 48500, 49500, 50500, 51500, 52000, 52500, 53500,
					54500, 55500, 59000, 59500, 59500, 64000, 64500, 65000,
					66000, 67500, 68000, 69500, 69500, 71000, 71500, 72000,
					73000, 76000, 77000, 78500, 79000, 81000, 82500, 83000,
					84000, 84500, 85500, 86000, 86500, 87000, 88000, 89000,
					90000, 90500, 91000, 92000, 92500, 93000, 94500, 95000,
					96000, 96500, 97500);
			// In the full run the boss title appears at 100000, and the boss with the gameplay
			// music at 102000, after the last regular time of 97500.
			schedule.registerSpecialAppear(100000, new Runnable() {

				@Override
				public void run() {
					bossTitle = new Title(false);
				}
			});
			schedule.registerSpecialAppear(102000, new Runnable() {

				@Override
				public void run() {
					showBoss();
					SoundGallery.playMusic(R.raw.gameplay);
				}
			});
		} else {
			// The trial run keeps only the first seven times and brings in the title at 12000 and
			// the boss at 14000.
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 8500,
					10000);
			schedule.registerSpecialAppear(12000, new Runnable() {

				@Override
				public void run() {
					bossTitle = new Title(false);
				}
			});
			schedule.registerSpecialAppear(14000, new Runnable() {

				@Override
				public void run() {
					showBoss();
					SoundGallery.playMusic(R.raw.gameplay);
				}
			});
		}
	}

	@Override
	public void setAfterSmashed(boolean b) {
		// Passes the three enemy layers to the base version and leaves out updateLayer, which
		// holds the boss.
		super.setAfterSmashed(b, farLayer, middleLayer, nearLayer);
	}
}
