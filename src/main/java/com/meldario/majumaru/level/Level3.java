/*
 * Builds a layered lakeside scene from bitmaps and spawns Ninja enemies along scripted paths, each
 * into one of four layers, with a Schedule deciding when spawns happen. initialize loads the
 * images and creates the layers and schedule, then calls onReset. onStart registers the spawn
 * runnables, patterns and appear times. While the level is not paused, onUpdate advances the
 * schedule and every layer, and onDraw paints the scene back to front. Each spawn method calls
 * prepareVariable and then chains moves and attacks on a pooled sprite; the last step returns the
 * sprite to animatedPool and removes the ninja from its layer.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.enemy.boss.Boss03;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.LoopModifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class Level3 extends Level {
	/**
	 * Fixed screen coordinates for enemy paths: most CABUT points are where a path starts or ends,
	 * and MUNCUL points are where the enemy stops in between, e.g. DEKAT_KIRI_CABUT at x=-180 lies
	 * left of the screen.
	 */
	public static final Point PINTU_KIRI_TUTUP = new Point(22, 90);
	public static final Point PINTU_KIRI_BUKA = new Point(0, 97);
	public static final Point PINTU_KANAN_TUTUP = new Point(68, 107);
	public static final Point PINTU_KANAN_BUKA = new Point(87, 102);
	public static final Point TENGAH_KIRI_CABUT = new Point(43, 145);
	public static final Point TENGAH_MUNCUL_DARI_KIRI = new Point(120, 145);
	public static final Point BELAKANG_SEMAK_CABUT = new Point(265, 170);
	public static final Point BELAKANG_SEMAK_MUNCUL_KIRI = new Point(225, 148);
	public static final Point BELAKANG_SEMAK_MUNCUL_KANAN = new Point(285, 150);
	public static final Point BELAKANG_RUMAH_CABUT = new Point(60, 155);
	public static final Point BELAKANG_RUMAH_MUNCUL = new Point(150, 155);
	public static final Point DALAM_DANAU_CABUT = new Point(395, 200);
	public static final Point DALAM_DANAU_MUNCUL = new Point(395, 145);
	public static final Point DEKAT_KIRI_CABUT = new Point(-180, 100);
	public static final Point DEKAT_KANAN_CABUT = new Point(550, 100);
	public static final Point DEKAT_MUNCUL = new Point(90, 100);
	public static final Point GREEN_FIELD_KIRI_CABUT = new Point(-180, 200);
	public static final Point GREEN_FIELD_KANAN_CABUT = new Point(550, 200);
	/**
	 * y=-1000 sends a ninja far above the field when it leaves in showOnGreenFieldFantasize,
	 * instead of walking off at y=200.
	 */
	public static final Point GREEN_FIELD_KIRI_TERBANG_CABUT = new Point(-180, -1000);
	public static final Point GREEN_FIELD_KANAN_TERBANG_CABUT = new Point(550, -1000);
	public static final Point GREEN_FIELD_MUNCUL = new Point(90, 200);
	/**
	 * Five points within three pixels of each other, which the modifiers in initialize cycle
	 * through so the branch sways slightly.
	 */
	public static final Point POSISI_RANTING1 = new Point(-50, 0);
	public static final Point POSISI_RANTING2 = new Point(-48, 2);
	public static final Point POSISI_RANTING3 = new Point(-49, 1);
	public static final Point POSISI_RANTING4 = new Point(-48, 1);
	public static final Point POSISI_RANTING5 = new Point(-47, 2);

	/**
	 * Each spawned ninja is added to exactly one of these layers; the layer decides its draw depth
	 * in onDraw and whether a tap or a slash can reach it.
	 */
	public Layer farLeftLayer;
	public Layer belakangSemak;
	public Layer nearLayer;
	public Layer greenFieldLayer;

	/**
	 * Drives the spawns registered in setupWaves; onDraw copies its current time into time every
	 * drawn frame.
	 */
	public Schedule schedule;

	MovingObject ranting;
	MaruBitmap background;
	MaruBitmap potonganEmpangAtas;
	MaruBitmap rumahDibelakang;
	MaruBitmap semak2;
	MovingObject air1;
	MovingObject air2;
	MaruBitmap penghalangEmpang;

	/**
	 * isCoba selects the short schedule in setupWaves, which ends by calling
	 * MaruManager.showNextView.
	 */
	public Level3(boolean isCoba) {
		isCobaMode = isCoba;
	}

	@Override
	public void initialize() {
		super.initialize();

		background = new MaruBitmap(
				ImageGallery.getBitmap("level/03/bg.gif"));
		potonganEmpangAtas = new MaruBitmap(
				ImageGallery.getBitmap("level/03/potongan-empang-2.gif"));
		ranting = new MovingObject(
				new MaruAnimatedSprite(
						ImageGallery.getBitmap("level/03/ranting-bergoyang.png"), 1, 1));
		// The five moves take 500+300+200+400+500 = 1900 ms and end back at POSISI_RANTING1, so
		// each sway starts where the last one ended; a 2050 ms idle and a LoopModifier follow.
		ranting.addModifier(new MoveModifier(POSISI_RANTING1, POSISI_RANTING2, 500));
		ranting.addModifier(new MoveModifier(POSISI_RANTING2, POSISI_RANTING3, 300));
		ranting.addModifier(new MoveModifier(POSISI_RANTING3, POSISI_RANTING4, 200));
		ranting.addModifier(new MoveModifier(POSISI_RANTING4, POSISI_RANTING5, 400));
		ranting.addModifier(new MoveModifier(POSISI_RANTING5, POSISI_RANTING1, 500));
		ranting.addModifier(new IdleModifier(2050));
		ranting.addModifier(new LoopModifier(true, 0));
		air1 = new MovingObject(
				new MaruAnimatedSprite(
						ImageGallery.getBitmap("level/03/cipratan-air-1.gif"), 1, 1));
		air2 = new MovingObject(
				new MaruAnimatedSprite(
						ImageGallery.getBitmap("level/03/cipratan-air-2.gif"), 1, 1));
		rumahDibelakang = new MaruBitmap(
				ImageGallery.getBitmap("level/03/potongan-rumah.gif"));
		semak2 = new MaruBitmap(
				ImageGallery.getBitmap("level/03/semak2.gif"));

		// (-50, 0) equals POSISI_RANTING1, the start of the first move.
		ranting.setPosition(-50, 0);
		potonganEmpangAtas.setPosition(288, 0);
		// Both splash frames share one spot and half scale; showEnemyFromLake shows them one after
		// the other, and onReset hides both.
		air1.setPosition(400, 165);
		air2.setPosition(400, 165);
		air1.setScale(0.5f);
		air2.setScale(0.5f);
		semak2.setPosition(225, 165);
		rumahDibelakang.setPosition(0, 96);

		penghalangEmpang = new MaruBitmap(
				ImageGallery.getBitmap("level/03/penghalang-empang.gif"));

		greenFieldLayer = new Layer();
		belakangSemak = new Layer();
		farLeftLayer = new Layer();
		nearLayer = new Layer();

		penghalangEmpang.setPosition(288, 182);
		schedule = new Schedule();
		// Must come after the layers and schedule are created, because onReset resets all of them.
		onReset();
	}

	@Override
	public void onDraw() {
		// While paused, the scene is not repainted and time is not refreshed, but super.onDraw
		// still runs.
		if (!isPaused) {
			General.canvas.drawColor(Color.BLACK);
			background.onDraw();
			potonganEmpangAtas.onDraw();

			// Painted back to front: rumahDibelakang and penghalangEmpang come after farLeftLayer
			// and cover ninjas there, semak2 covers belakangSemak, and nearLayer is painted last,
			// on top.
			drawShadow(farLeftLayer);
			farLeftLayer.onDraw();
			air1.onDraw();
			air2.onDraw();
			rumahDibelakang.onDraw();
			ranting.onDraw();
			penghalangEmpang.onDraw();
			belakangSemak.onDraw();
			semak2.onDraw();
			drawShadow(greenFieldLayer);
			greenFieldLayer.onDraw();
			nearLayer.onDraw();

			bossHealthBar.onDraw();

			time = schedule.getCurrentTime();
		}
		super.onDraw();
	}

	@Override
	public void onUpdate() {
		if (!isPaused) {
			schedule.onUpdate();
			nearLayer.onUpdate();
			belakangSemak.onUpdate();
			greenFieldLayer.onUpdate();
			farLeftLayer.onUpdate();
			air1.onUpdate();
			air2.onUpdate();
			ranting.onUpdate();
		}
		super.onUpdate();
	}

	/**
	 * Near ninja: walks from dari to post1 in 500 ms, prepares and makes a melee hit, walks to
	 * post2 in 500 ms, then cleans itself up.
	 */
	public void showNear() {
		prepareVariable(DEKAT_KIRI_CABUT, DEKAT_KANAN_CABUT, DEKAT_MUNCUL, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1);
		final Ninja ninja = new Ninja(mas);
		ninja.move(dari, post1, 500, !masukDariKiri).preHit(masukDariKiri, speed, 0, -50, 1).hitMelee(
				!masukDariKiri)
				.move(post1, post2, 500, keluarKeKiri).blank(new Runnable() {
					@Override
					public void run() {
						// Returns the sprite to the pool before the ninja leaves its layer; the
						// same pattern ends every spawn method.
						animatedPool.recycleOldAnimated(ninja.mas);
						nearLayer.remove(ninja);
					}
				});
		nearLayer.add(ninja);
	}

	public void showOnGreenField() {
		prepareVariable(GREEN_FIELD_KIRI_CABUT, GREEN_FIELD_KANAN_CABUT, GREEN_FIELD_MUNCUL, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		// Distant enemies use a 0.3 scale and rectangle-only area; the other far spawns here use
		// smaller scales with the same setting.
		mas.setScale(0.3f);
		mas.setUseRectangleAreaOnly(true);
		final Ninja ninja = new Ninja(mas);
		// Far enemies attack with hitRange, while nearLayer enemies use hitMelee; the 2000 ms
		// moves are slower than the near ones.
		ninja.move(dari, post1, 2000, !masukDariKiri).preHit(masukDariKiri, speed, 0, 0, 2).hitRange(
				!masukDariKiri)
				.move(post1, post2, 2000, keluarKeKiri).blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(ninja.mas);
						greenFieldLayer.remove(ninja);
					}
				});
		greenFieldLayer.add(ninja);
	}

	/**
	 * Decoy run with no attack: the ninja walks in, idles 1000 ms, loses its shadow, then leaves
	 * upward toward a randomly chosen side, replacing the post2 set by prepareVariable.
	 */
	public void showOnGreenFieldFantasize() {
		prepareVariable(GREEN_FIELD_KIRI_CABUT, GREEN_FIELD_KANAN_CABUT, GREEN_FIELD_MUNCUL, 100);
		final boolean isKekiri = randomNumber.nextBoolean();
		if (isKekiri) {
			post2 = GREEN_FIELD_KIRI_TERBANG_CABUT;
		} else {
			post2 = GREEN_FIELD_KANAN_TERBANG_CABUT;
		}
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.3f);
		mas.setUseRectangleAreaOnly(true);
		final Ninja ninja = new Ninja(mas);
		// The ternary gives the same value as !masukDariKiri.
		ninja.move(dari, post1, 2000, !masukDariKiri).idle(1000, !masukDariKiri ? true : false )
				.blank(new Runnable() {
					@Override
					public void run() {
						ninja.setHasShadow(false);
					}
				}).move(post1, post2, 2000, isKekiri).blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(ninja.mas);
						greenFieldLayer.remove(ninja);
					}
				});
		greenFieldLayer.add(ninja);
	}

	public void showNearJump() {
		// Starts 400 px further out than a normal near spawn, at (-580, 100) or (950, 100), so the
		// 1000 ms jump with -600 covers a longer arc before the melee hit.
		prepareVariable(new Point(DEKAT_KIRI_CABUT.x - 400, DEKAT_KIRI_CABUT.y),
				new Point(DEKAT_KANAN_CABUT.x + 400, DEKAT_KANAN_CABUT.y), DEKAT_MUNCUL, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1);
		final Ninja ninja = new Ninja(mas);
		ninja.jump(dari, post1, -600, 1000, !masukDariKiri).preHit(masukDariKiri, speed, 0, -50, 1).hitMelee(
				!masukDariKiri)
				.move(post1, post2, 500, keluarKeKiri).blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(ninja.mas);
						nearLayer.remove(ninja);
					}
				});
		nearLayer.add(ninja);
	}

	public void showNearUp() {
		// The point arguments are null, so this method builds its own start and end points and
		// leaves the dari field alone.
		prepareVariable(null, null, null, 100);

		// The start keeps y=800 and gets its x from toleranX with 150; the stop shares that x at
		// y=100, so the ninja rises straight up before attacking.
		final Point dari = toleranX(new Point(150, 800), 150);

		final Point ke = new Point(dari.x, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1);
		final Ninja people = new Ninja(mas);

		people.move(dari, ke, 500, !masukDariKiri).preHit(masukDariKiri, speed, 0, -50, 1).hitMelee(
				!masukDariKiri)
				.move(ke, keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT, 500, keluarKeKiri)
				.blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						nearLayer.remove(people);
					}
				});
		nearLayer.add(people);
	}

	/**
	 * Fixed path from behind semak2 out to the left spot and back in 300 ms each way; the
	 * direction flags are hard-coded, and masukDariKiri is only passed to preHit.
	 */
	public void showEnemyBehindBushesLeft() {
		prepareVariable(null, null, null, 100);

		final Point dari = BELAKANG_SEMAK_CABUT, ke = BELAKANG_SEMAK_MUNCUL_KIRI;
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.15f);
		mas.setUseRectangleAreaOnly(true);
		final Ninja people = new Ninja(mas);

		people.move(dari, ke, 300, true).preHit(masukDariKiri, speed, 0, 0, 2).hitRange(true)
				.move(ke, BELAKANG_SEMAK_CABUT, 300, false).blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						belakangSemak.remove(people);
					}
				});
		belakangSemak.add(people);
	}

	/**
	 * Mirror of the left version: it emerges at BELAKANG_SEMAK_MUNCUL_KANAN with the direction
	 * flags reversed.
	 */
	public void showEnemyBehindBushesRight() {
		prepareVariable(null, null, null, 100);

		final Point dari = BELAKANG_SEMAK_CABUT, ke = BELAKANG_SEMAK_MUNCUL_KANAN;
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.15f);
		mas.setUseRectangleAreaOnly(true);
		final Ninja people = new Ninja(mas);

		people.move(dari, ke, 300, false).preHit(masukDariKiri, speed, 0, 0, 2).hitRange(false)
				.move(ke, BELAKANG_SEMAK_CABUT, 300, true).blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						belakangSemak.remove(people);
					}
				});
		belakangSemak.add(people);
	}

	public void showEnemyFromLake() {
		prepareVariable(null, null, null, 50);
		dari = DALAM_DANAU_CABUT;
		post1 = DALAM_DANAU_MUNCUL;
		post2 = DALAM_DANAU_CABUT;

		// Clearing first keeps repeated lake spawns from stacking splash timers: air1 shows for
		// 200 ms, its onFinish queues air2 for 200 ms, and then both are hidden.
		air1.clearModifiers();
		air2.clearModifiers();
		air1.addModifier(new IdleModifier(200) {
			@Override
			public void onStart() {
				air1.setVisible(true);
				air2.setVisible(false);
			}

			@Override
			public void onFinish() {
				air2.addModifier(new IdleModifier(200) {
					@Override
					public void onStart() {
						air1.setVisible(false);
						air2.setVisible(true);
					}

					@Override
					public void onFinish() {
						air1.setVisible(false);
						air2.setVisible(false);
					}
				});
			}
		});

		// Goes into farLeftLayer, which onDraw paints before penghalangEmpang, so the barrier
		// covers the rise from the water.
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.15f);
		mas.setUseRectangleAreaOnly(true);
		final Ninja ninja = new Ninja(mas);
		ninja.move(dari, post1, 300, !masukDariKiri).preHit(masukDariKiri, speed, 0, 0, 2).hitRange(
				!masukDariKiri)
				.move(post1, post2, 300, !masukDariKiri).blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(ninja.mas);
						farLeftLayer.remove(ninja);
					}
				});
		farLeftLayer.add(ninja);
	}

	public void showBehindHouse() {
		prepareVariable(null, null, null, 50);
		dari = BELAKANG_RUMAH_CABUT;
		// The attack spot is BELAKANG_RUMAH_MUNCUL passed through toleranX with 40, so each spawn
		// can stop somewhere else along x.
		post1 = toleranX(BELAKANG_RUMAH_MUNCUL, 40);
		post2 = BELAKANG_RUMAH_CABUT;

		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.1f);
		mas.setUseRectangleAreaOnly(true);
		final Ninja ninja = new Ninja(mas);
		ninja.move(dari, post1, 500, false).preHit(masukDariKiri, speed, 0, 0, 2).hitRange(
				false)
				.move(post1, post2, 500, true).blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(ninja.mas);
						farLeftLayer.remove(ninja);
					}
				});
		farLeftLayer.add(ninja);
	}

	/**
	 * The boss sprite is made fresh rather than taken from animatedPool; the 5 passed to Boss03
	 * matches the 5 given to bossHealthBar.instantiate.
	 */
	public void showBoss() {
		final MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/03/gray-wolf.png"), 4, 5, 1);
		final Boss03 people = new Boss03(mas, 5, this);
		// Starts at (1000, 1000), and the boss is put at the front of greenFieldLayer with
		// addFirst.
		people.setPosition(1000, 1000);
		greenFieldLayer.addFirst(people);
		bossHealthBar.instantiate(5);
	}

	@Override
	public void onDown(MotionEvent event) {
		final int x, y;
		// Converts screen pixels to game coordinates by dividing by the scale ratios.
		x = (int) (event.getX() / General.widthRatio);
		y = (int) (event.getY() / General.heightRatio);
		// Each touch is handled on a new thread, so these checks run alongside the update and draw
		// loop.
		Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// The layered onDown check runs first and stops the chain when it returns
						// true; shots are tested only when the level is not paused.
						if (onDown(x, y, nearLayer, greenFieldLayer, belakangSemak, farLeftLayer)) {
							return;
						}
						if (isPaused) {
							return;
						}
						// Shots are tried on greenFieldLayer, then belakangSemak, then
						// farLeftLayer, stopping at the first hit; nearLayer enemies are reached
						// through onSlash instead.
						if (handleShot(x, y, greenFieldLayer)) {
							return;
						}
						if (handleShot(x, y, belakangSemak)) {
							return;
						}
						if (handleShot(x, y, farLeftLayer)) {
							return;
						}
					}
				});
		thread.start();
	}

	@Override
	public void onReset() {
		// Each layer's ninjas are recycled before the layer itself is reset.
		recycleLayer(belakangSemak);
		recycleLayer(greenFieldLayer);
		recycleLayer(nearLayer);
		recycleLayer(farLeftLayer);
		belakangSemak.onReset();
		greenFieldLayer.onReset();
		nearLayer.onReset();
		farLeftLayer.onReset();
		air1.setVisible(false);
		air2.setVisible(false);
		schedule.onReset();
		bossHealthBar.setVisible(false);

		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;

		time = 0;
	}

	@Override
	public void onStart() {
		// Sets the enemy life cap before the waves are registered.
		ENEMY_LIFE_MAX = 3;
		setupWaves();
		isAlreadyStart = true;
	}

	public void setupWaves() {
		// Nine spawn runnables are registered in this order: near spawns with a leading 5, far and
		// hidden spawns with a leading 10.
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
		schedule.registerRunnable(5, new Runnable() {
			@Override
			public void run() {
				showNearJump();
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
				showOnGreenFieldFantasize();
			}
		});
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showBehindHouse();
			}
		});
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showEnemyFromLake();
			}
		});
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showEnemyBehindBushesLeft();
			}
		});
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showEnemyBehindBushesRight();
			}
		});
		schedule.addPattern(0, 6, 7, 3, 8, 1, 5);
		schedule.addPattern(1, 3, 8, 7, 5, 4);
		schedule.addPattern(2, 3, 7, 5, 6, 8);
		// The full level has 60 appear times from 1000 to 97500, then a boss title at 102000 and
		// the boss with gameplay music at 104000.
		if (!isCobaMode) {
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 10000, 11000, 15000, 16800, 17500, 19500,
			20000, 24000, 26000, 27000, 28000, 28500, 31000, 35000, 36000, 37000, 38000,
			40000, 41000, 42000, 46000, 47500, 48000, 49500, 51500, 52000, 53500, 54500,
			55500, 59000, 59500, 64000, 65000, 66000, 67500, 69500, 71500, 73000, 76000,
			77000, 81000, 82000, 83500, 85500, 86000, 87000, 88000, 89000, 91000, 92000,
			92500, 94500, 95500, 96000, 97500);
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
			// The trial has 7 appear times; the boss comes at 12000, before its title at 14000,
			// and the next view is shown at 20000.
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 8500, 10000);
			schedule.registerSpecialAppear(12000, new Runnable() {
				@Override
				public void run() {
					showBoss();
					SoundGallery.playMusic(R.raw.gameplay);
				}
			});
			schedule.registerSpecialAppear(14000, new Runnable() {
				@Override
				public void run() {
					bossTitle = new Title(false);
				}
			});
			schedule.registerSpecialAppear(20000, new Runnable() {
				@Override
				public void run() {
					MaruManager.showNextView();
				}
			});
		}
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onSlash(ArrayList<Point> arr) {
		// Every point of the slash path is tested against nearLayer only.
		for (int i = 0; i < arr.size(); i++) {
			handleSlash(arr.get(i), nearLayer);
		}
	}

	@Override
	public void setAfterSmashed(boolean isBossSmashed) {
		// Hands all four layers to the base class so each one can react to a smash.
		super.setAfterSmashed(isBossSmashed, nearLayer, greenFieldLayer, belakangSemak, farLeftLayer);
	}
}
