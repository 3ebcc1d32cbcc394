/*
 * Runs one stage of the game. It loads this stage's background and foreground images and keeps
 * enemies on four drawn layers plus an update-only layer, with a Schedule deciding when they
 * spawn. onStart registers six spawn routines and a list of appearance times; onUpdate advances
 * the schedule and the layers, and whenever the time list runs empty it registers seven more times
 * offset from the current time. Each spawn routine takes a sprite from the pool, chains a Ninja's
 * moves and attacks, and ends with a runnable that returns the sprite and removes the ninja.
 * initialize must run first, since it creates the layers and schedule that every other method
 * uses.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.DuelBoss;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;
import java.util.Random;

public class Level0 extends Level {
	MaruBitmap background;
	public Layer farAboveLayer, farBelowLayer, middleLayer, nearLayer,
			updateLayer;
	Schedule schedule;
	private MaruBitmap foreground;
	/**
	 * Sign sprite placed at (0, 88). onDraw draws it directly between the foreground and the
	 * far-below layer, and showFarAbove shakes it with move modifiers.
	 */
	private MovingObject papan;

	/**
	 * Frees the two bitmaps created in initialize, so it needs initialize to have run.
	 */
	public void onDisposed() {
		background.recycle();
		foreground.recycle();
	}

	/**
	 * Only stores the flag; setupWaves reads it to pick the short seven-entry time list instead of
	 * the full one.
	 */
	public Level0(boolean isCobaMode) {
		this.isCobaMode = isCobaMode;
	}

	@Override
	public void initialize() {
		// The gallery is pointed at this level's folder before super.initialize and before the
		// getBitmap calls below.
		ImageGallery.initialize("image/level/00");
		super.initialize();
		General.player.boom.boomCounter =0;
		General.score=0; 
		background = new MaruBitmap(ImageGallery.getBitmap("level/00/back.png"));
		foreground = new MaruBitmap(
				ImageGallery.getBitmap("level/00/front.png"));
		farAboveLayer = new Layer();
		farBelowLayer = new Layer();

		middleLayer = new Layer();

		nearLayer = new Layer();
		updateLayer = new Layer();
		schedule = new Schedule();
		papan = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/00/papan_nama.png"), 1, 1));
		papan.setPosition(0, 88);

		// Runs last because it resets the layers and schedule created above.
		onReset();
	}

	@Override
	public void onDraw() {
		if (!isPaused) {
			General.canvas.drawColor(Color.BLACK);

			background.onDraw();
			farAboveLayer.onDraw();
			foreground.onDraw();
			papan.onDraw();
			farBelowLayer.onDraw();
			drawShadow(middleLayer);
			middleLayer.onDraw();
			nearLayer.onDraw();
			time = schedule.getCurrentTime();
		}
		super.onDraw();
	}

	@Override
	public void onUpdate() {
		if (!isPaused) {
			schedule.onUpdate();
			farAboveLayer.onUpdate();
			farBelowLayer.onUpdate();
			middleLayer.onUpdate();
			nearLayer.onUpdate();
			// updateLayer is updated here but not drawn in onDraw.
			updateLayer.onUpdate();
			// Keeps enemies coming after the registered list is used up. With a current time of
			// 100000 it registers 101000, 103000, 104000, 107000, 108000, 108500 and 110000.
			if (schedule.appearanceTimeIsEmpty()) {
				schedule.registerAppearTime((int) schedule.getCurrentTime() + 1000,
						(int) schedule.getCurrentTime() + 3000,
						(int) schedule.getCurrentTime() + 4000,
						(int) schedule.getCurrentTime() + 7000,
						(int) schedule.getCurrentTime() + 8000,
						(int) schedule.getCurrentTime() + 8500,
						(int) schedule.getCurrentTime() + 10000);
			}
		}
		super.onUpdate();
	}

	// LAPISAN DEPAN

	public void showNear() {

		prepareVariable(null, null, null, 100); // background, bar, uang, point
		// randomColor chooses the sprite kind from the schedule time, so later spawns are more
		// likely to be blue or green.
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(randomColor());
		mas.setScale(1f);

		// duduk random
		boolean masukDariKiri = randomNumber.nextBoolean();
		// Entry and exit sides are drawn independently, so a ninja can leave on the side it came
		// in.
		boolean keluarKeKiri = randomNumber.nextBoolean();

		Point post1 = toleranX(DEKAT_MUNCUL, 100);
		Point dari = masukDariKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		Point post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		final Ninja ninja = new Ninja(mas);

		// The conditional true ? !masukDariKiri : false always evaluates to !masukDariKiri, so the
		// hit faces the same way as the entry move. The final runnable returns the sprite to the
		// pool and drops the ninja from nearLayer once it has left.
		ninja.move(dari, post1, 500, !masukDariKiri).idle(500, !masukDariKiri)
				.hintMelee(0f, 0f).blink(speed, !masukDariKiri)
				.hitMelee(true ? !masukDariKiri : false)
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

	public void showNearJump() {

		prepareVariable(null, null, null, 100); // background, bar, uang, point
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(randomColor());
		mas.setScale(1f);

		// duduk random
		boolean masukDariKiri = randomNumber.nextBoolean();
		boolean keluarKeKiri = randomNumber.nextBoolean();

		Point post1 = toleranX(DEKAT_MUNCUL, 100);
		// The jump starts 400 beyond the near exit point on the entry side, at x -580 or 950, and
		// lands on post1.
		Point dari = masukDariKiri ? new Point(DEKAT_KIRI_CABUT.x - 400,
				DEKAT_KIRI_CABUT.y) : new Point(DEKAT_KANAN_CABUT.x + 400,
				DEKAT_KANAN_CABUT.y);
		Point post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		final Ninja ninja = new Ninja(mas);

		ninja.jump(dari, post1, -600, 2000, !masukDariKiri)
				.preHit(masukDariKiri, speed, 0f, 0f, 1)
				.hitMelee(true ? !masukDariKiri : false)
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

	// LAPISAN tengah

	public void showCenter() {
		prepareVariable(null, null, null, 113); // object
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(randomColor());
		// The 0.29 scale draws this ninja smaller than the near ones (scale 1) to match the middle
		// depth.
		mas.setScale(0.29f);

		Point TENGAH = new Point(123, 152);
		Point KIRI = new Point(-35, 164);
		Point ATAS = new Point(300, -111);

		boolean masukDariKanan = randomNumber.nextBoolean();
		boolean keluarKeKiri = randomNumber.nextBoolean();

		Point pose = toleranX(TENGAH, 100);
		// Entering from the left walks in from KIRI; otherwise the ninja falls in from ATAS, which
		// lies above the top edge at y -111.
		Point dari = !masukDariKanan ? KIRI : ATAS;
		Point ke = keluarKeKiri ? KIRI : ATAS;

		final Ninja ninja = new Ninja(mas);
		if (!masukDariKanan) {
			ninja.move(dari, pose, 500, masukDariKanan);
		} else {
			// These queued runnables turn the shadow off before the fall and back on after it.
			// middleLayer is the layer whose shadows onDraw draws.
			ninja.blank(new Runnable() {
				@Override
				public void run() {
					ninja.setHasShadow(false);
				}
			});
			ninja.fall(dari, pose, 500, masukDariKanan);
			ninja.blank(new Runnable() {
				@Override
				public void run() {
					ninja.setHasShadow(true);
				}
			});
		}
		ninja.idle(500, masukDariKanan).hintRange(0f, 0f)
				.blink(speed, masukDariKanan).hitMelee(true ? masukDariKanan : false);

		// Leaving left walks back to KIRI; otherwise the shadow is switched off and the ninja
		// falls toward ATAS. The shadow is not restored on that path because the ninja is removed
		// next.
		if (keluarKeKiri) {
			ninja.move(pose, ke, 500, keluarKeKiri);
		} else {
			ninja.blank(new Runnable() {
				@Override
				public void run() {
					ninja.setHasShadow(false);
				}
			});
			ninja.fall(pose, ATAS, 500, keluarKeKiri);
		}
		ninja.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				middleLayer.remove(ninja);
			}
		});

		middleLayer.add(ninja);

	}

	public void showNearUp() {
		prepareVariable(null, null, null, 100);
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(randomColor());
		mas.setScale(1f);

		// duduk random
		boolean masukDariKiri = randomNumber.nextBoolean();
		boolean keluarKeKiri = randomNumber.nextBoolean();

		// The start point is at y 500 and post1 keeps the same x at y 100, so the ninja rises
		// straight up into place.
		Point dari = toleranX(new Point(120, 500), 100);
		Point post1 = new Point(dari.x, 100);
		Point post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		final Ninja people = new Ninja(mas);

		people.fall(dari, post1, 500, !masukDariKiri)
				.preHit(masukDariKiri, speed, 0f, 0f, 1)
				.hitMelee(true ? !masukDariKiri : false)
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

	// LAPISAN BELAKANG

	public void showFarBelow() {

		prepareVariable(null, null, null, 100); // background, bar, uang, point
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(randomColor());
		// A 0.12 scale for the farthest band. The ninja enters from (-35, 157) and leaves back to
		// that same point after a ranged attack.
		mas.setScale(0.12f);

		// bergerak ke tengah
		Point dari = new Point(-35, 157);
		Point pose = toleranX(new Point(25, 157), 30);
		Point ke = new Point(-35, 157);
		final Ninja people = new Ninja(mas);

		people.move(dari, pose, 500, false)
				.preHit(true, speed, 0f, 0f, 2).hitRange(true)
				.move(pose, ke, 500, true)
				.blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						farBelowLayer.remove(people);

					}
				});

		farBelowLayer.add(people);

	}

	public void showFarAbove() {

		farAboveLayer.remove(papan);
		// Seven 100-long moves jolt the sign between y 89 and 87 and finish back at y 88, so each
		// far-above spawn makes the sign shake.
		papan.addModifier(new MoveModifier(0, 88, 0, 89, 100))
				.addModifier(new MoveModifier(0, 88, 0, 87, 100))
				.addModifier(new MoveModifier(0, 88, 0, 89, 100))
				.addModifier(new MoveModifier(0, 88, 0, 87, 100))
				.addModifier(new MoveModifier(0, 88, 0, 89, 100))
				.addModifier(new MoveModifier(0, 88, 0, 87, 100))
				.addModifier(new MoveModifier(0, 89, 0, 88, 100));
		farAboveLayer.add(papan);

		prepareVariable(null, null, null, 100); // background, bar, uang, point
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(randomColor());
		mas.setScale(0.14f);

		// bergerak ke tengah

		Point dari = new Point(-35, 37);
		// Places the ninja on the line from (0, 37) to (180, 52), around its midpoint x 90.
		Point pose = newKe(new Point(0, 37), new Point(180, 52), 100);
		Point ke = new Point(-35, 37);
		final Ninja people = new Ninja(mas);

		people.move(dari, pose, 500, false)
				.preHit(true, speed, 0f, 0f, 2).hitRange(true)
				.move(pose, ke, 500, true)
				.blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						farAboveLayer.remove(people);

					}
				});

		farAboveLayer.add(people);

	}

	@Override
	public void onDown(MotionEvent point) {
		// Screen pixels are divided by the ratios to get game coordinates.
		final int x = (int) (point.getX() / General.widthRatio);
		final int y = (int) (point.getY() / General.heightRatio);
		// Each touch is handled on its own new thread.
		Thread onTouchThread = new Thread(new Runnable() {
			@Override
			public void run() {

				// If the shared handler consumes the touch, or the game is paused, no shot is
				// taken. Otherwise shots are tested on the middle, far-above and far-below layers
				// in that order, stopping at the first hit. The near layer is reached only by
				// slashes.
				if (onDown(x, y, nearLayer, middleLayer, farAboveLayer,
						farBelowLayer)) {

				} else if (isPaused) {

				} else {
					if (handleShot(x, y, middleLayer)) {

					} else if (handleShot(x, y, farAboveLayer)) {

					} else if (handleShot(x, y, farBelowLayer)) {

					}
				}
			}
		});
		onTouchThread.start();

	}
	

	@Override
	public void onSlash(ArrayList<Point> slashPoints) {
		// Every slash point is tested against the near layer, but the hit sound plays at most once
		// per slash.
		boolean kena = false;
		for (int i = 0; i < slashPoints.size(); i++) {
			if (this.handleSlash(slashPoints.get(i), nearLayer)) {
				kena = true;
			}
		}
		if (kena == true) {
			SoundGallery.playSound(SoundGallery.bacokKena);
		}
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onReset() {
		// updateLayer is reset here but not recycled like the four drawn layers.
		recycleLayer(farAboveLayer);
		recycleLayer(farBelowLayer);
		recycleLayer(middleLayer);
		recycleLayer(nearLayer);
		farAboveLayer.onReset();
		farBelowLayer.onReset();
		middleLayer.onReset();
		nearLayer.onReset();
		updateLayer.onReset();

		schedule.onReset();

		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
		bossHealthBar.setVisible(false);
	}

	@Override
	public void onStart() {
		// One life for each enemy on this stage.
		ENEMY_LIFE_MAX = 1;
		setupWaves();
		isAlreadyStart = true;
	}

	public void setupWaves() {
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
				showCenter();
			}
		});
		schedule.registerRunnable(20, new Runnable() {
			@Override
			public void run() {
				showFarBelow();
			}
		});
		schedule.registerRunnable(20, new Runnable() {
			@Override
			public void run() {
				showFarAbove();
			}
		});
		schedule.addPattern(0, 1, 2, 3, 4, 5);
		SoundGallery.playMusic(R.raw.gameplay);
		if (!isCobaMode) {
			// The full list runs to 97500, after which onUpdate's refill takes over. Some times
			// appear twice: 28500, 42000, 59500 and 69500.
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 8500, 10000,
					11000, 15000, 16000, 16800, 17500, 18500, 19500, 20000,
					24000, 24500, 26000, 27000, 28000, 28500, 28500, 29500,
					31000, 35000, 36000, 36500, 37000, 38000, 38500, 40000,
					40500, 41000, 42000, 42000, 46000, 46500, 47500, 48000,
					48500, 49500, 50500, 51500, 52000, 52500, 53500, 54500,
					55500, 59000, 59500, 59500, 64000, 64500, 65000, 66000,
					67500, 68000, 69500, 69500, 71000, 71500, 72000, 73000,
					76000, 77000, 78500, 79000, 81000, 82500, 83000, 84000,
					84500, 85500, 86000, 86500, 87000, 88000, 89000, 90000,
					90500, 91000, 92000, 92500, 93000, 94500, 95000, 96000,
					96500, 97500);
		} else {
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 8500, 10000);
		}
	}

	@Override
	public void setAfterSmashed(boolean isAfterSmashing) {
		// Passes only the four drawn layers; updateLayer is left out.
		setAfterSmashed(isAfterSmashing, farAboveLayer, farBelowLayer, middleLayer,
				nearLayer);
	}

	// Picks a random x around the midpoint of the segment and the matching y on the line through both points
	public Point newKe(Point dari, Point ke, int tolerancy) {
		Random theR = new Random();
		int x1 = dari.x;
		int x2 = ke.x;
		int y1 = dari.y;
		int y2 = ke.y;
		// Midpoint x of the segment. For (0, 37) to (180, 52) this gives 90.
		int coa = (ke.x - dari.x) / 2 + dari.x;
		// x falls in [coa - tolerancy, coa + tolerancy - 1]. Random.nextInt throws unless
		// tolerancy is positive.
		int x = theR.nextInt(tolerancy * 2) + coa - tolerancy;
		// Equals y1 + (x - x1)(y2 - y1) / (x2 - x1) under integer division, and throws if x1
		// equals x2. For x = 90: (90*15 + 37*180) / 180 = 8010 / 180 = 44.
		int I = ((x - x1) * (y2 - y1) + (y1 * x2 - y1 * x1)) / (x2 - x1);
		// R is only logged, not returned.
		int R = ((x - x1) / (x2 - x1)) * (y2 - y1) + y1;
		Point newke = new Point(x, I);

		Log.i("wojkdf", "R: " + R + "I :" + I);
		Log.i("AREYOUJIMIRAY", "" + "dari: " + dari.x + "," + dari.y + " ;ke: "
				+ ke.x + "," + ke.y + ";" + "H: " + newke.x + "," + newke.y
				+ ";");

		return newke;

	}

	/**
	 * Both random numbers are drawn on every call, even in bands that use neither.
	 */
	private int randomColor() {
		Random r = new Random();
		int r1 = r.nextInt(2);
		int r2 = r.nextInt(3);
		// Bands by schedule time: below 10000 always black; 10000 to 50000 black or blue at even
		// odds; 50000 to 80000 black, blue or green at one third each; 80000 to 100000 green or
		// blue at even odds; 100000 and beyond always green.
		if (schedule.getCurrentTime() < 10000) {
			return blackKind;
		} else if (schedule.getCurrentTime() >= 10000
				&& schedule.getCurrentTime() < 50000) {
			if (r1 == 0) {
				return blackKind;
			} else {
				return blueKind;
			}

		} else if (schedule.getCurrentTime() >= 50000
				&& schedule.getCurrentTime() < 80000) {
			if (r2 == 0) {
				return blackKind;
			} else if (r2 == 1) {
				return blueKind;
			} else {
				return greenKind;
			}

		} else if (schedule.getCurrentTime() >= 80000
				&& schedule.getCurrentTime() < 100000) {
			if (r1 == 0) {
				return greenKind;
			} else {
				return blueKind;
			}
		} else {
			return greenKind;
		}

	}

	final public static Point PINTU_KIRI_TUTUP = new Point(75, 78);
	final public static Point PINTU_KIRI_BUKA = new Point(90, 66);
	final public static Point PINTU_KANAN_TUTUP = new Point(347, 76);
	final public static Point PINTU_KANAN_BUKA = new Point(330, 67);

	public static final Point TENGAH_KIRI_CABUT = new Point(30, 110);
	public static final Point TENGAH_KANAN_CABUT = new Point(380, 110);
	public static final Point TENGAH_MUNCUL = new Point(200, 110);
	public static final Point JAUH_KIRI_CABUT = new Point(160, 110);
	public static final Point JAUH_KANAN_CABUT = new Point(270, 110);
	public static final Point JAUH_MUNCUL = new Point(200, 110);
	/**
	 * Near entry and exit points used by showNear, showNearJump and showNearUp.
	 */
	public static final Point DEKAT_KIRI_CABUT = new Point(-180, 100);
	public static final Point DEKAT_KANAN_CABUT = new Point(550, 100);
	public static final Point DEKAT_MUNCUL = new Point(100, 100);

	public void duelBoss() {
		
		// Built directly from the level/02 sheet (4 by 11 frames) rather than taken from
		// animatedPool, yet its final runnable passes it to recycleOldAnimated like the pooled
		// sprites.
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/02/boar.png"), 4, 11, 1f); 
		final DuelBoss boss ;
		boss = new DuelBoss(mas);
		boss.setPosition(100, 100);
		// The boss holds at (100, 100) through a pre-hit and a 5000-long idle, makes one ranged
		// hit, and then leaves nearLayer.
		boss.preHit(true, speed, 0f, 0f, 2).idle(5000, false).hitRange(true).blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(boss.mas);
				nearLayer.remove(boss);
			} 
		});
		nearLayer.add(boss);
	}
	
	
	
}
