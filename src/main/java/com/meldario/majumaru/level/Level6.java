/*
 * Runs one stage of the game: it loads the stage's backdrop bitmaps and an animated door, keeps
 * enemies in four Layer objects, and draws and updates them back to front each frame while paused
 * flags are false. A Schedule owns the timeline; setupWaves registers four spawn methods and a
 * list of appear times, and each spawn method builds a Ninja with a chain of move, pre-hit, attack
 * and exit steps that ends by returning its sprite to the pool and removing it from the layer it
 * was added to. Touch, slash and smash input is routed to the layers, and a boss plus health bar
 * is added at the end of the timeline.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.AnimatingDoor;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.enemy.boss.Boss06;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.Title;

import java.util.ArrayList;

public class Level6 extends Level {
	MaruBitmap background;
	MaruBitmap jendelaKiri;
	MaruBitmap sebelahPintu;
	MaruBitmap pondasiRumah;
	/**
	 * Door sprite built from a one-row, six-frame sheet; showOnGreenField opens it before a hidden
	 * ninja becomes visible.
	 */
	AnimatingDoor doorMas;

	public Layer belakangJendela;
	public Layer dalamRumahLayer;
	// belakang rumah dan danau
	public Layer farLeftLayer;
	// di depan atap rumah/dekat
	public Layer nearLayer;

	/**
	 * Drives spawning and supplies the level time; created in initialize and cleared by onReset.
	 */
	public Schedule schedule;

	public static final Point
	PINTU_KIRI_TUTUP = new Point(22, 90),
	PINTU_KIRI_BUKA = new Point(0, 97),
	PINTU_KANAN_TUTUP = new Point(68, 107),
	PINTU_KANAN_BUKA = new Point(87, 102),
	TENGAH_KIRI_CABUT = new Point(43,145),
	TENGAH_MUNCUL_DARI_KIRI = new Point(120,145),
	BELAKANG_SEMAK_CABUT = new Point(-80,150),
	BELAKANG_SEMAK_MUNCUL_KIRI = new Point(225,148),
	BELAKANG_SEMAK_MUNCUL_KANAN = new Point(-50,150),
	BELAKANG_RUMAH_CABUT = new Point(60,155),
	BELAKANG_RUMAH_MUNCUL = new Point(150,155),
	DALAM_DANAU_CABUT = new Point(388,200),
	DALAM_DANAU_MUNCUL= new Point(388,120),
	DEKAT_KIRI_CABUT = new Point(-180,100),
	DEKAT_KANAN_CABUT = new Point(550,100), 
	DEKAT_MUNCUL = new Point(90,100), 
	PINTU_KIRI_NONGOL = new Point(100,115),
	PINTU_KANAN_NONGOL = new Point(300,115);

	public static final Point GREEN_FIELD_KIRI_TERBANG_CABUT = new Point(-180,-1000); // cabut point
	public static final Point GREEN_FIELD_KANAN_TERBANG_CABUT = new Point(550,-1000);
	/**
	 * Start points for showOnGreenField: x 200 when entering from the left, 230 otherwise.
	 */
	public static final Point 
	PINTU_MUNCUL_RADA_KEKANAN = new Point(230,115), 
	PINTU_MUNCUL_RADA_KEKIRI = new Point(200,115);

	/**
	 * isCoba picks the short timeline in setupWaves, where the boss is reached after 7 appear
	 * times instead of 60.
	 */
	public Level6(boolean isCoba) {
		isCobaMode = isCoba;

	}

	@Override
	public void initialize()
	{
		super.initialize();

		// Wraps a 1×6 animated sprite; the trailing 100 is passed to AnimatingDoor as-is.
		doorMas = new AnimatingDoor(new MovingObject(
				new MaruAnimatedSprite(ImageGallery.getBitmap("level/06/pintu.png"), 1, 6)), 100);

		background = new MaruBitmap(ImageGallery.getBitmap("level/06/bg.png"));
		jendelaKiri = new MaruBitmap(ImageGallery.getBitmap("level/06/jendela-kiri.png"));
		sebelahPintu = new MaruBitmap(ImageGallery.getBitmap("level/06/sebelah-pintu.png"));
		pondasiRumah = new MaruBitmap(ImageGallery.getBitmap("level/06/FG.png"));

		doorMas.setPosition(223, 65);

		dalamRumahLayer = new Layer();
		belakangJendela = new Layer();
		farLeftLayer = new Layer();

		nearLayer = new Layer();

		schedule = new Schedule();

		// Must come after the layers and schedule exist, since onReset recycles and resets all of
		// them.
		onReset();
	}


	@Override
	public void onDraw() {
		if (!isPaused) {

			// Layers are painted back to front, so each later call covers the earlier ones:
			// backdrop, farLeftLayer, door, belakangJendela, jendelaKiri, dalamRumahLayer,
			// pondasiRumah, then nearLayer on top.
			General.canvas.drawColor(Color.BLACK);

			background.onDraw();

			farLeftLayer.onDraw(); // belakang rumah.. dan danau

			sebelahPintu.onDraw();
			doorMas.onDraw();

			belakangJendela.onDraw();

			jendelaKiri.onDraw();

			dalamRumahLayer.onDraw();

			pondasiRumah.onDraw();

			nearLayer.onDraw();

			bossHealthBar.onDraw();

			// The level clock only advances from the schedule while not paused, so time freezes
			// during a pause.
			time = schedule.getCurrentTime();
		}

		super.onDraw();
	}

	@Override
	public void onUpdate() {
		if (!isPaused) {
			// The schedule runs before the layers, so spawns it triggers are added before this
			// tick's layer updates.
			schedule.onUpdate();

			nearLayer.onUpdate();
			belakangJendela.onUpdate();
			dalamRumahLayer.onUpdate();
			farLeftLayer.onUpdate();

			doorMas.onUpdate();
		}

		super.onUpdate();
	}

	public void showNear()
	{
		prepareVariable(DEKAT_KIRI_CABUT, DEKAT_KANAN_CABUT, DEKAT_MUNCUL, 100);

		// Sprites come from a shared pool; each spawn method hands its sprite back in its final
		// blank step so pool objects are reused rather than leaked.
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);

		final Ninja ninja = new Ninja(mas);

		// Walks in over 500 from dari to post1, attacks in melee, then leaves to post2; the
		// closing Runnable must remove the ninja from nearLayer, the same layer it was added to.
		ninja.move(dari, post1, 500, !masukDariKiri)
		.preHit(masukDariKiri, speed, 0, 0, 1)
		.hitMelee(!masukDariKiri)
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

	public void showOnGreenField() // pintu terbuka
	{
		prepareVariable(PINTU_KIRI_NONGOL, PINTU_KANAN_NONGOL, PINTU_MUNCUL_RADA_KEKANAN, 100);
		if (masukDariKiri) {
			dari = PINTU_MUNCUL_RADA_KEKIRI;
			post1 = PINTU_KIRI_NONGOL;
		}
		else {
			dari = PINTU_MUNCUL_RADA_KEKANAN;
			post1 = PINTU_KANAN_NONGOL;
		}
		// Every door ninja exits to x 600 at y 115, regardless of which side it entered from.
		post2 = new Point(600, 115);

		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.3f);
		mas.setUseRectangleAreaOnly(true);
		mas.setPosition(dari);

		final Ninja ninja = new Ninja(mas);
		// Hidden first so it cannot be seen or hit while the door animation (2000) plays; the next
		// blank step reveals it.
		ninja.setVisible(false); // sembunyi kok
		ninja.blank(new Runnable() {
			@Override
			public void run() {
				doorMas.openDoor(2000);
			}
		})
		.blank(new Runnable() {
			@Override
			public void run() {
				ninja.setVisible(true);
			}
		})
		.moveAndScale(dari, post1, 2000, 0.3f, 0.5f, masukDariKiri)
		.preHit(masukDariKiri, speed, 0, 0, 2)
		.hitRange(masukDariKiri)
		.move(post1, post2, 2000, false)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				dalamRumahLayer.remove(ninja);
			}
		});

		dalamRumahLayer.add(ninja);
	}

	public void showNearJump()
	{
		// Start and end points are pushed 400 further out than the plain near entrance, giving x
		// −580 and 950, so the jump arc begins well off screen.
		prepareVariable(new Point(DEKAT_KIRI_CABUT.x-400,DEKAT_KIRI_CABUT.y), new Point(DEKAT_KANAN_CABUT.x+400, DEKAT_KANAN_CABUT.y), DEKAT_MUNCUL, 100);

		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);

		final Ninja ninja = new Ninja(mas);
		ninja.jump(dari, post1, -600, 1000, !masukDariKiri)
		.preHit(masukDariKiri, speed, 0, 0, 1)
		.hitMelee(!masukDariKiri)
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

	public void showNearUp()
	{
		prepareVariable(null, null, null, 100);

		// Picks a random start x around 150 (spread 150) far below the screen at y 800; point02
		// keeps that x at y 100, so the ninja rises straight up.
		Point point01 = toleranX(new Point(150,800), 150);
		Point point02 = new Point(point01.x,100);

		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);

		final Ninja people = new Ninja(mas);
		people.move(point01, point02, 500, !masukDariKiri)
		.preHit(masukDariKiri, speed, 0, 0, 1)
		.hitMelee(!masukDariKiri)
		.move(point02, keluarKeKiri ? DEKAT_KIRI_CABUT: DEKAT_KANAN_CABUT, 500, keluarKeKiri)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(people.mas);
				nearLayer.remove(people);
			}
		});

		nearLayer.add(people);
	}

	public void showEnemyBehindBushesLeft() // musuh dibelakang semak -semak
	{
		prepareVariable(null, null, null, 100);
		Point point01 = BELAKANG_SEMAK_CABUT;
		Point point02 = BELAKANG_SEMAK_MUNCUL_KIRI;

		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		// Small scale plus rectangle-only hit area keep the tiny distant sprite tappable.
		mas.setScale(0.15f);
		mas.setUseRectangleAreaOnly(true);

		final Ninja people = new Ninja(mas);
		// Enters from (−80,150) across to (225,148), fires a ranged attack, then goes back to the
		// same hidden point.
		people.move(point01, point02, 300, true)
		.preHit(false, speed, 0, 0, 2)
		.hitRange(true)
		.move(point02, BELAKANG_SEMAK_CABUT, 300, false)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(people.mas);
				belakangJendela.remove(people);
			}
		});
		belakangJendela.add(people);
	}

	public void showEnemyBehindBushesRight()
	{
		prepareVariable(null, null, null, 100);
		Point point01 = BELAKANG_SEMAK_CABUT;
		Point point02 = BELAKANG_SEMAK_MUNCUL_KANAN;

		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		// Here appear and exit points are only 30 apart in x, so this ninja barely steps out.
		mas.setScale(0.4f);

		final Ninja people = new Ninja(mas);
		people.move(point01, point02, 300, false)
		.preHit(false, speed, 0, 0, 2)
		.hitRange(false)
		.move(point02, BELAKANG_SEMAK_CABUT, 300, true)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(people.mas);
				belakangJendela.remove(people);
			}
		});
		belakangJendela.add(people);
	}

	public void showEnemyFromLake() // muncul dari dalam danau
	{
		// Lake spawns pass 50 rather than 100; positions are then overwritten below.
		prepareVariable(null, null, null, 50);
		// Rises vertically from (388,200) to (388,120) and sinks back to the start point.
		dari = DALAM_DANAU_CABUT;
		post1 = DALAM_DANAU_MUNCUL;
		post2 = DALAM_DANAU_CABUT;

		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.15f);
		mas.setUseRectangleAreaOnly(true);

		final Ninja ninja = new Ninja(mas);
		ninja.move(dari, post1, 300, !masukDariKiri)
		.preHit(masukDariKiri, speed, 0, 0, 2)
		.hitRange(!masukDariKiri)
		.move(post1, post2, 500, keluarKeKiri)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				farLeftLayer.remove(ninja);
			}
		});
		farLeftLayer.add(ninja);
	}

	public void showBehindHouse() // muncul dibelakang rumah
	{
		prepareVariable(null, null, null, 50);
		dari = BELAKANG_RUMAH_CABUT;
		
		// Appears at a random x around 150 (spread 40) behind the house, then returns to (60,155).
		post1 = toleranX(BELAKANG_RUMAH_MUNCUL, 40);
		
		post2 = BELAKANG_RUMAH_CABUT;

		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.10f);
		mas.setUseRectangleAreaOnly(true);

		final Ninja ninja = new Ninja(mas);
		ninja.move(dari, post1, 500, false)
		.preHit(false, speed, 0, 0, 2)
		.hitRange(false)
		.move(post1, post2, 500, true)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				farLeftLayer.remove(ninja);
			}
		});

		farLeftLayer.add(ninja);
	}

	public void showBoss()
	{
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/06/kumo-otoko.png"), 1, 4, 1f);

		Boss06 people = new Boss06(mas, new MovingObject(
				new MaruAnimatedSprite(ImageGallery.getBitmap("level/06/benang.png"), 1, 1)), 10, this); 

		// Placed far off screen at (1000,1000); Boss06 receives this level and positions itself
		// from there.
		people.setPosition(1000, 1000);
		// Inserted with addFirst rather than add, so it goes ahead of any ninjas already in
		// dalamRumahLayer.
		dalamRumahLayer.addFirst(people);
		// Health bar capacity 10 matches the 10 passed to Boss06.
		bossHealthBar.instantiate(10);
	}

	@Override
	public void onDown(MotionEvent e) {
		// Converts screen pixels into game coordinates, e.g. a touch at x 960 with widthRatio 2.0
		// becomes x 480.
		final int x = (int) (e.getX() / General.widthRatio);
		final int y = (int) (e.getY() / General.heightRatio);

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// The layer onDown check runs first and consumes the touch, even when paused; only
				// after it declines does a pause stop shooting.
				if(onDown(x, y, nearLayer, dalamRumahLayer, belakangJendela, farLeftLayer)) return;
				if(isPaused) return;
				// Shots are tried front to back and stop at the first hit; nearLayer is not shot
				// here, it is reached by onSlash instead.
				if(handleShot(x, y, dalamRumahLayer)) return;
				if(handleShot(x, y, belakangJendela)) return;
				handleShot(x, y, farLeftLayer);
			}
		});
		t.start();
	}

	@Override
	public void onReset() {
		// Pooled sprites are returned before the layers are cleared, so no ninja still holds a
		// pool sprite after a reset.
		recycleLayer(belakangJendela);
		recycleLayer(dalamRumahLayer);
		recycleLayer(nearLayer);
		recycleLayer(farLeftLayer);

		belakangJendela.onReset();
		dalamRumahLayer.onReset();
		nearLayer.onReset();
		farLeftLayer.onReset();

		schedule.onReset();
		bossHealthBar.setVisible(false);
		idleTime = 0;
		// −1 marks that no update has run yet since the reset.
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
	}

	@Override
	public void onStart() {
		// Set before setupWaves so ninjas spawned from the schedule use a maximum life of 3.
		super.ENEMY_LIFE_MAX = 3;

		setupWaves();

		isAlreadyStart = true;
	}

	public void setupWaves()
	{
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
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showOnGreenField();
			}
		});
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showEnemyBehindBushesRight();
			}
		});

		schedule.addPattern(0, 2, 3);
		schedule.addPattern(1, 3, 2);

		if (!isCobaMode)
		{
			// Sixty ascending appear times; the title follows at 102000, 4500 after the last one,
			// and the boss 2000 after the title.
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 10000, 11000, 15000, 16800, 17500, 19500, 20000, 24000, 26000, 27000, 28000, 28500, 31000, 35000, 36000, 37000, 38000, 40000, 41000, 42000, 46000, 47500, 48000, 49500, 51500, 52000, 53500, 54500, 55500, 59000, 59500, 64000, 65000, 66000, 67500, 69500, 71500, 73000, 76000, 77000, 81000, 82000, 83500, 85500, 86000, 87000, 88000, 89000, 91000, 92000, 92500, 94500, 95500, 96000, 97500);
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
		}
		else
		{
			// Short run for isCobaMode: seven appear times, then the same 2000 gap between title
			// and boss.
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
	public void onSlash(ArrayList<Point> reset) {
		// Each slash point is tested only against nearLayer, the layer skipped by tap shooting.
		for (int i = 0; i < reset.size(); i++) {
			handleSlash(reset.get(i), nearLayer);
		}
	}

	@Override
	public void setAfterSmashed(boolean isAfterSmashed) {
		// Forwards the smash state to all four enemy layers.
		setAfterSmashed(isAfterSmashed, nearLayer, dalamRumahLayer, belakangJendela, farLeftLayer);
	}
}
