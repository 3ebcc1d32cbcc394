/*
 * A game level that draws a scene from three bitmaps and five sprite layers, spawns Ninja enemies
 * from a Schedule and finishes with a Boss07. initialize loads the bitmaps, creates the layers and
 * then calls onReset. onStart registers the spawn waves. Each frame, onUpdate advances the
 * schedule and the layers, and onDraw paints them from back to front. The layers and the inherited
 * spawn fields are shared by the spawn methods, the frame loop and the touch thread started in
 * onDown.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.enemy.boss.Boss07;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.Title;

import java.util.ArrayList;

public class Level7 extends Level {
	/**
	 * Fixed positions passed to prepareVariable and move as start, stop and exit points for the
	 * spawn methods below.
	 */
	public static final Point PINTU_KIRI_TUTUP = new Point(22, 90);
	public static final Point PINTU_KIRI_BUKA = new Point(0, 97);
	public static final Point PINTU_KANAN_TUTUP = new Point(68, 107);
	public static final Point PINTU_KANAN_BUKA = new Point(87, 102);
	public static final Point TENGAH_KIRI_CABUT = new Point(0, 190);
	public static final Point TENGAH_MUNCUL_DARI_KIRI = new Point(80, 190);
	public static final Point TENGAH_KANAN_CABUT = new Point(400, 120);
	public static final Point TENGAH_MUNCUL_DARI_KANAN = new Point(220, 120);
	public static final Point JAUH_KIRI_CABUT = new Point(138, 125);
	public static final Point JAUH_KANAN_CABUT = new Point(370, 125);
	public static final Point JAUH_MUNCUL = new Point(240, 125);
	public static final Point DEKAT_KIRI_CABUT = new Point(-180, 100);
	public static final Point DEKAT_KANAN_CABUT = new Point(550, 100);
	public static final Point DEKAT_MUNCUL = new Point(90, 100);
	
	MaruBitmap background, midGround, foreground;
	
	public Layer behindForeground; //dibelakang foreground
	public Layer behindMidground; //dibelakang midground
	public Layer nearLayer;
	public Layer farLeftLayer;
	public Layer farRightLayer;
	
	/**
	 * Updated every frame but never drawn in onDraw, so anything placed here only has its update
	 * logic run.
	 */
	public Layer updateLayer;
	/**
	 * onReset replaces this, which drops every registration, so setupWaves has to run again
	 * afterwards through onStart.
	 */
	public Schedule schedule;
	
	public Level7(boolean isCoba) {
		isCobaMode = isCoba;
	}
	
	@Override
	public void initialize() {
		super.initialize();
		background = new	 MaruBitmap(ImageGallery.getBitmap("level/07/background.gif"));
		foreground = new MaruBitmap(ImageGallery.getBitmap("level/07/foreground.gif"));
		midGround = new  MaruBitmap(ImageGallery.getBitmap("level/07/midground.gif"));
		behindForeground = new Layer();
		behindMidground = new Layer();
		nearLayer = new Layer();
		farLeftLayer = new Layer();
		farRightLayer = new Layer();
		updateLayer = new Layer();
		// The layers must exist before onReset runs, because onReset recycles and resets them; it
		// also replaces this Schedule.
		schedule = new Schedule();
		
		onReset();
	}

	@Override
	public void onDraw() {
		// Draw order is painter's order: the background comes first and nearLayer and the health
		// bar come last, so near enemies cover the foreground art. The far right layer is drawn
		// before the far left one. time is copied from the schedule only while running, and
		// super.onDraw runs even when paused.
		if (! isPaused) {
			General.canvas.drawColor(Color.BLACK);
			background.onDraw();
			behindMidground.onDraw();
			midGround.onDraw();
			farRightLayer.onDraw();
			farLeftLayer.onDraw();
			behindForeground.onDraw();
			foreground.onDraw();
			nearLayer.onDraw();
			bossHealthBar.onDraw();
			time = schedule.getCurrentTime();
		}
		super.onDraw();
	}

	@Override
	public void onUpdate() {
		// Layers and the schedule stand still while paused; super.onUpdate always runs.
		if (! isPaused) {
			schedule.onUpdate();
			updateLayer.onUpdate();
			nearLayer.onUpdate();
			behindForeground.onUpdate();
			behindMidground.onUpdate();
			farLeftLayer.onUpdate();
			farRightLayer.onUpdate();
		}
		super.onUpdate();
	}
	
	public void showNear() {
		// prepareVariable fills the inherited fields that the chain below reads (dari, post1,
		// post2, masukDariKiri, keluarKeKiri, speed, kind) from the left exit, the right exit, the
		// stop point and 100.
		prepareVariable(DEKAT_KIRI_CABUT, DEKAT_KANAN_CABUT, DEKAT_MUNCUL, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);
		final Ninja ninja = new Ninja(mas);
		// Moves in over 500, attacks in melee and then moves out. The final blank step returns the
		// sprite to the pool and removes the ninja, so a finished enemy is neither drawn nor
		// hit-tested again.
		ninja.move(dari, post1, 500, ! masukDariKiri).
		preHit(masukDariKiri, speed, 0, 0, 1).
		hitMelee(! masukDariKiri).
		move(post1, post2, 500, keluarKeKiri).
		blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				nearLayer.remove(ninja);
			}
		});
		nearLayer.add(ninja);
	}
	
	public void showNearJump() {
		// The start and exit points are pushed 400 further out than in showNear: left x is
		// -180-400 = -580 and right x is 550+400 = 950. The entry uses jump with -600 and 1000
		// where showNear uses move with 500.
		prepareVariable(new Point(DEKAT_KIRI_CABUT.x - 400, DEKAT_KIRI_CABUT.y), 
				new Point(DEKAT_KANAN_CABUT.x + 400, DEKAT_KANAN_CABUT.y), DEKAT_MUNCUL, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);
		final Ninja ninja = new Ninja(mas);
		ninja.jump(dari, post1, -600, 1000, ! masukDariKiri).
		preHit(masukDariKiri, speed, 0, 0, 1).
		hitMelee(! masukDariKiri).
		move(post1, post2, 500, keluarKeKiri).
		blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				nearLayer.remove(ninja);
			}
		});
		nearLayer.add(ninja);
	}
	
	public void showNearUp() {
		// Nulls are passed because positions are computed here; only side, speed and kind come
		// from prepareVariable.
		prepareVariable(null, null, null, 100);
		Point dari = toleranX(new Point(150, 800), 150);
		// The ninja rises straight up to y 100 at the same x as its start, then leaves through the
		// near exit on the side chosen by keluarKeKiri.
		Point ke = new Point(dari.x, 100); 
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);
		final Ninja people = new Ninja(mas);
		people.
		move(dari, ke, 500, ! masukDariKiri).
		preHit(masukDariKiri, speed, 0, 0, 1).
		hitMelee(! masukDariKiri).
		move(ke, keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT, 500, keluarKeKiri).
		blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(people.mas);
				nearLayer.remove(people);
			}
		});
		nearLayer.add(people);
	}
	
	public void showEnemyBehindMidground() {
		prepareVariable(null, null, null, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		// Drawn small at 0.3 scale, with hit tests limited to the sprite's rectangle.
		mas.setScale(0.3f);
		mas.setUseRectangleAreaOnly(true);
		// Always enters from the left at (0,190), stops near (80,190) as varied by toleranX, fires
		// a ranged attack and returns to its start.
		final Point dari = TENGAH_KIRI_CABUT;
		final Point ke = toleranX(TENGAH_MUNCUL_DARI_KIRI, 20);
		final Ninja ninja = new Ninja(mas);
		ninja.setPosition(dari);
		ninja.
		move(dari, ke, 500, false).
		preHit(true, speed, 0, 0, 2).
		hitRange(false).
		move(ke, TENGAH_KIRI_CABUT, 500, true).
		blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				behindMidground.remove(ninja);
			}
		});
		behindMidground.add(ninja);
	}

	public void showEnemyBehindForeground() {
		prepareVariable(null, null, null, 100);
		final Point dari = TENGAH_KANAN_CABUT;
		final Point ke = toleranX(TENGAH_MUNCUL_DARI_KANAN, 20);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		// Mirror of the midground enemy: it comes from (400,120) to near (220,120) at 0.7 scale
		// and goes back.
		mas.setScale(0.7f);
		final Ninja people = new Ninja(mas);
		people.move(dari, ke, 500, true).
		preHit(false, speed, 0, 0, 2).
		hitRange(true).
		move(ke, TENGAH_KANAN_CABUT, 500, false).
		blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(people.mas);
				behindForeground.remove(people);
			}
		});
		behindForeground.add(people);
	}
	

	public void showFar() {
		// Half the speed value of the near spawns.
		prepareVariable(JAUH_KIRI_CABUT, JAUH_KANAN_CABUT, JAUH_MUNCUL, 50);
		// Copied into a final local because the blank runnable runs later, and by then another
		// spawn's prepareVariable may have overwritten masukDariKiri. The ninja must be removed
		// from the same far layer it was added to.
		final boolean isDariKiri = masukDariKiri;
		// Overrides post2 so the ninja exits on the side it entered.
		if (masukDariKiri)  post2 = JAUH_KIRI_CABUT;
		else post2 = JAUH_KANAN_CABUT;
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.1f);
		final Ninja ninja = new Ninja(mas);
		ninja.
		move(dari, post1, 500, ! masukDariKiri).
		preHit(masukDariKiri, speed, 0, 0, 2).
		hitRange(!masukDariKiri ? true : false).
		move(post1, post2, 500, isDariKiri).
		blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				if (isDariKiri)
					farLeftLayer.remove(ninja);
				else farRightLayer.remove(ninja);
			}
		});
		if (isDariKiri)
			farLeftLayer.add(ninja);
		else farRightLayer.add(ninja);
	}
	
	public void showBoss() {
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/07/boss-7-sprite-all.png"), 3, 9, 1);
		// The same 15 is given to the health bar below. The boss starts hidden and is added at the
		// front of nearLayer.
		Boss07 people = new Boss07(mas, 15, this);
		people.setVisible(false);
		nearLayer.addFirst(people);
		bossHealthBar.instantiate(15);
	}

	@Override
	public void onDown(MotionEvent e) {
		// Converts touch pixels into the level's own coordinates through the screen ratios.
		final int x = (int) (e.getX() / General.widthRatio);
		final int y = (int) (e.getY() / General.heightRatio);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread per touch. If the inherited onDown does not consume the
				// touch and the level is not paused, shots are tried on midground, foreground, far
				// left and far right in that order, stopping at the first layer that reports a
				// hit. nearLayer is reached only through onSlash.
				if (! onDown(x, y, nearLayer, behindMidground, behindForeground, farLeftLayer, farRightLayer))
					if (! isPaused)
						if (! handleShot(x, y, behindMidground))
							if (! handleShot(x, y, behindForeground))
								if (! handleShot(x, y, farLeftLayer))
									if (! handleShot(x, y, farRightLayer))
										;
			}
		});
		thread.start();
	}

	@Override
	public void onReset() {
		// Sprites go back to the pool before the layers are reset.
		recycleLayer(behindForeground);
		recycleLayer(behindMidground);
		recycleLayer(nearLayer);
		recycleLayer(farLeftLayer);
		recycleLayer(farRightLayer);
		behindForeground.onReset();
		behindMidground.onReset();
		nearLayer.onReset();
		farLeftLayer.onReset();
		farRightLayer.onReset();
		updateLayer.onReset();
		schedule = new Schedule();
		bossHealthBar.setVisible(false);
		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
	}

	@Override
	public void onStart() {
		// Set before the waves are registered.
		ENEMY_LIFE_MAX = 3;
		setupWaves();
		isAlreadyStart = true;
	}
	
	public void setupWaves() {
		schedule.registerRunnable(5, new Runnable() {
			@Override
			public void run() {
				showNear();
			}
		});
		schedule.registerRunnable(5, new Runnable() {
			@Override
			public void run() {
				showNearUp();
			}
		});
		schedule.registerRunnable(20, new Runnable() {
			@Override
			public void run() {
				showNearJump();
			}
		});
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showEnemyBehindMidground();
			}
		});
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showEnemyBehindForeground();
			}
		});
		// Each pattern lists indices that match the five runnables above in registration order: 0
		// showNear, 1 showNearUp, 2 showNearJump, 3 midground, 4 foreground.
		schedule.addPattern(0, 4, 3);
		schedule.addPattern(2, 3, 4);
		schedule.addPattern(1, 4);
		if (! isCobaMode) {
			// Full mode has sixty ascending appear times. The boss title comes 4500 after the last
			// one, at 102000, and the boss follows 2000 later.
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 10000, 11000, 15000,
					16800, 17500, 19500, 20000, 24000, 26000,  27000, 28000, 28500,
					31000, 35000, 36000, 37000, 38000, 40000, 41000, 42000, 46000, 47500, 48000, 49500, 
					51500, 52000,53500, 54500, 55500, 59000, 59500, 64000, 65000, 66000, 67500, 
					69500, 71500, 73000, 76000, 77000, 81000, 82000, 83500, 85500, 86000, 87000, 88000,
					89000, 91000,92000, 92500, 94500, 95500, 96000, 97500);
			schedule.registerSpecialAppear(102000, new Runnable() {
				@Override
				public void run() {
					bossTitle = new Title(false);
				}
			});
			schedule.registerSpecialAppear(104000, new Runnable() {
				@Override
				public void run() {
					showBoss();
					SoundGallery.playMusic(R.raw.gameplay);
				}
			});
		} else {
			// The isCobaMode run is shorter: seven appear times, then the title at 12000 and the
			// boss at 14000.
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 8500, 10000);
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
	public void onFinish() {
		
	}

	@Override
	public void onSlash(ArrayList<Point> points) {
		// Every slash point is tested only against nearLayer; the other layers are hit only by
		// taps in onDown.
		for (int i = 0; i < points.size(); ++i)
			handleSlash(points.get(i), nearLayer);
	}
	
	@Override
	public void setAfterSmashed(boolean isAfterSmashed) {
		// Passes all five enemy layers; updateLayer is not included.
		setAfterSmashed(isAfterSmashed, nearLayer, behindMidground, behindForeground,
				farLeftLayer, farRightLayer);
	}
}
