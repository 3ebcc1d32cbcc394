/*
 * Runs the second stage. initialize loads the stage bitmaps, builds seven layers, two doors and a
 * Schedule, then calls onReset. onStart registers six spawn runnables, their patterns and appear
 * times, then the boss title and the boss. Each frame, onUpdate advances the schedule, doors and
 * layers, and onDraw paints them back to front. Spawn methods call prepareVariable first and then
 * read inherited fields such as dari, post1, post2 and masukDariKiri. Each tap is handled on a new
 * thread that offers it to the layers in a fixed order.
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
import com.meldario.majumaru.enemy.boss.Boss02;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class Level2 extends Level {
	/**
	 * Open and closed positions for the two sliding door panels; each pair is handed to one Door
	 * in initialize.
	 */
	public static final Point PINTU_KIRI_TUTUP = new Point(22, 90);
	public static final Point PINTU_KIRI_BUKA = new Point(0, 97);
	public static final Point PINTU_KANAN_TUTUP = new Point(68, 107);
	public static final Point PINTU_KANAN_BUKA = new Point(87, 102);

	/**
	 * Mid-distance spawn points: TENGAH_KIRI_CABUT is where the door enemy starts and returns to,
	 * and TENGAH_KANAN_CABUT is where the right-wall enemy starts and returns to.
	 */
	public static final Point TENGAH_KIRI_CABUT = new Point(43, 145);
	public static final Point TENGAH_MUNCUL_DARI_KIRI = new Point(120, 145);
	public static final Point TENGAH_KANAN_CABUT = new Point(400, 120);
	public static final Point TENGAH_MUNCUL_DARI_KANAN = new Point(300, 120);

	/**
	 * Far-enemy points given to prepareVariable in showFar; showFar also reuses the side it
	 * entered from as the exit point.
	 */
	public static final Point JAUH_KIRI_CABUT = new Point(138, 125);
	public static final Point JAUH_KANAN_CABUT = new Point(370, 125);
	public static final Point JAUH_MUNCUL = new Point(240, 125);

	/**
	 * Near spawn points start off screen at x -180 and 550; showNearJump moves them a further 400
	 * outward.
	 */
	public static final Point DEKAT_KIRI_CABUT = new Point(-180, 100);
	public static final Point DEKAT_KANAN_CABUT = new Point(550, 100);
	public static final Point DEKAT_MUNCUL = new Point(90, 100);

	/**
	 * Five board positions one or two pixels apart; stepping through them in showEnemyDoor makes
	 * the board shake.
	 */
	public static final Point POSISI_PAPAN1 = new Point(45, 98);
	public static final Point POSISI_PAPAN2 = new Point(46, 98);
	public static final Point POSISI_PAPAN3 = new Point(44, 99);
	public static final Point POSISI_PAPAN4 = new Point(48, 98);
	public static final Point POSISI_PAPAN5 = new Point(42, 98);

	/**
	 * The enemy layers are filled by the show methods and emptied by onReset; updateLayer is
	 * updated and reset but never drawn.
	 */
	public Layer nearLayer;
	public Layer updateLayer;
	public Layer farLeftLayer;
	public Layer farRightLayer;

	public Layer leftDoorLayer;
	public Layer rightWallLayer;

	public Layer bossLayer;

	MaruBitmap foreground;
	MaruBitmap background;
	MaruBitmap rumahJauh;
	MaruBitmap rumahDekat;
	MaruBitmap rumahDekat2;
	MaruBitmap sisaTanah;
	MaruBitmap penghalangKanan;

	MovingObject leftDoorObject;
	MovingObject rightDoorObject;
	MovingObject papanNama;
	Door leftDoor;
	Door rightDoor;

	/**
	 * Drives the spawn timing and supplies the value copied into time on each drawn frame.
	 */
	public Schedule schedule;

	/**
	 * The coba flag makes setupWaves use the short schedule of seven appear times.
	 */
	public Level2(boolean coba) {
		isCobaMode = coba;
	}

	@Override
	public void initialize() {
		// The game thread is paused while the story and common images are cleared, and the flag is
		// lowered directly before the stage images load.
		General.maruThread.setPauseTrue();

		ImageGallery.clearStory();
		ImageGallery.clearCommon();
		General.maruThread.isPaused = false;
		ImageGallery.initializeExcept("image/common", "kunoichi.png",
				"majumaru.png", "blinking-kunai.png", "scroll-cerita.png",
				"skip.png");
		super.initialize();

		foreground = new MaruBitmap(
				ImageGallery.getBitmap("level/02/foreground.png"));
		background = new MaruBitmap(ImageGallery.getBitmap("level/02/bg.png"));
		rumahJauh = new MaruBitmap(
				ImageGallery.getBitmap("level/02/rumah-jauh.png"));
		rumahDekat = new MaruBitmap(
				ImageGallery.getBitmap("level/02/rumah-kedua.png"));
		rumahDekat2 = new MaruBitmap(
				ImageGallery.getBitmap("level/02/rumah-kedua-2.png"));
		sisaTanah = new MaruBitmap(
				ImageGallery.getBitmap("level/02/sisatanah.png"));
		leftDoorObject = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/02/pintu-geser-kiri.png"), 1, 1));
		rightDoorObject = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/02/pintu-geser-kanan.png"), 1, 1));
		papanNama = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/02/papan.png"), 1, 1));
		// The board starts at the coordinates of POSISI_PAPAN1, which is also where its shake
		// sequence ends.
		papanNama.setPosition(45, 98);

		leftDoorObject.setClickable(false);
		rightDoorObject.setClickable(false);

		penghalangKanan = new MaruBitmap(
				ImageGallery.getBitmap("level/02/penghalang-kanan.png"));

		rightWallLayer = new Layer();
		leftDoorLayer = new Layer();
		nearLayer = new Layer();
		farLeftLayer = new Layer();
		farRightLayer = new Layer();
		updateLayer = new Layer();
		bossLayer = new Layer();

		background.setPosition(0f, 0f);
		penghalangKanan.setPosition(0f, 0f);

		// Both doors get rightWallLayer as their layer argument.
		leftDoor = new Door(leftDoorObject, rightWallLayer, PINTU_KIRI_BUKA,
				PINTU_KIRI_TUTUP, 500);
		rightDoor = new Door(rightDoorObject, rightWallLayer, PINTU_KANAN_BUKA,
				PINTU_KANAN_TUTUP, 500);

		schedule = new Schedule();

		leftDoorObject.setHasShadow(false);
		rightDoorObject.setHasShadow(false);
		papanNama.setHasShadow(false);

		// Runs last, because onReset touches every layer, both doors and the schedule, so all of
		// them must already exist.
		onReset();
	}

	@Override
	public void onDraw() {
		// While paused nothing in the stage is painted, but super.onDraw still runs.
		if (!isPaused) {
			General.canvas.drawColor(Color.BLACK);

			background.onDraw();

			rumahJauh.onDraw();

			sisaTanah.onDraw();

			rumahDekat.onDraw();
			drawShadow(farRightLayer);
			farRightLayer.onDraw();

			rumahDekat2.onDraw();

			// This black rectangle covers part of rumahDekat2 before the far-left enemies are
			// painted over it.
			General.canvas.drawRect(25f, 100f, 110f, 225f,
					PaintGallery.blackSolidPaint);
			drawShadow(farLeftLayer);
			farLeftLayer.onDraw();

			// The door panels are painted before the foreground, so the foreground covers them,
			// while the board is painted on top of the foreground.
			rightDoorObject.onDraw();
			leftDoorObject.onDraw();

			foreground.onDraw();
			papanNama.onDraw();

			drawShadow(leftDoorLayer);
			leftDoorLayer.onDraw();

			drawShadow(rightWallLayer);
			rightWallLayer.onDraw();

			penghalangKanan.onDraw();

			// The boss and near enemies are painted after every other layer, and the health bar is
			// painted over them.
			bossLayer.onDraw();
			nearLayer.onDraw();

			bossHealthBar.onDraw();

			time = schedule.getCurrentTime();
		}
		super.onDraw();
	}

	@Override
	public void onUpdate() {
		// While paused, the schedule, the doors and the layers are all frozen, and only
		// super.onUpdate runs.
		if (!isPaused) {
			schedule.onUpdate();
			updateLayer.onUpdate();

			rightDoor.onUpdate();
			leftDoor.onUpdate();

			nearLayer.onUpdate();

			rightWallLayer.onUpdate();
			leftDoorLayer.onUpdate();

			farLeftLayer.onUpdate();
			farRightLayer.onUpdate();
			bossLayer.onUpdate();
		}

		super.onUpdate();
	}

	/**
	 * Near enemy script: it walks from dari to post1 in 500, prepares its attack, strikes in
	 * melee, walks to post2, and then returns its pooled sprite and leaves nearLayer.
	 */
	public void showNear() {
		prepareVariable(DEKAT_KIRI_CABUT, DEKAT_KANAN_CABUT, DEKAT_MUNCUL, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);
		final Ninja people = new Ninja(mas);
		people.move(dari, post1, 500, !masukDariKiri)
				.preHit(masukDariKiri, speed, 0, 0, 1).hitMelee(!masukDariKiri)
				.move(post1, post2, 500, keluarKeKiri).blank(new Runnable() {

					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						nearLayer.remove(people);
					}
				});
		nearLayer.add(people);
	};

	public void showNearJump() {
		// With the offsets, the start is x -580 on the left or 950 on the right, so the jump arc
		// begins well off screen.
		prepareVariable(new Point(DEKAT_KIRI_CABUT.x - 400, DEKAT_KIRI_CABUT.y),
				new Point(DEKAT_KANAN_CABUT.x + 400, DEKAT_KANAN_CABUT.y),
				DEKAT_MUNCUL, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);
		final Ninja people = new Ninja(mas);
		people.jump(dari, post1, -600, 1000, !masukDariKiri)
				.preHit(masukDariKiri, speed, 0, 0, 1).hitMelee(!masukDariKiri)
				.move(post1, post2, 500, keluarKeKiri).blank(new Runnable() {

					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						nearLayer.remove(people);
					}
				});
		nearLayer.add(people);
	};

	public void showNearUp() {
		// The points are null, so this call sets only the shared flags, kind and speed, and the
		// path is built below instead.
		prepareVariable(null, null, null, 100);
		// The enemy rises from below the screen (y 800) straight up to y 100 at the same x, then
		// exits toward the near point on the side given by keluarKeKiri.
		Point dari = toleranX(new Point(150, 800), 150);
		Point ke = new Point(dari.x, 100);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);
		final Ninja people = new Ninja(mas);
		people.move(dari, ke, 500, !masukDariKiri)
				.preHit(masukDariKiri, speed, 0, 0, 1).hitMelee(!masukDariKiri)
				.move(ke, (keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT),
						500, keluarKeKiri).blank(new Runnable() {

					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						nearLayer.remove(people);
					}
				});
		nearLayer.add(people);
	};

	public void showEnemyDoor() {
		// The board takes seven 100-long moves, 700 in all, and the last move's onFinish starts
		// the door sequence.
		papanNama
				.addModifier(new MoveModifier(POSISI_PAPAN1, POSISI_PAPAN2, 100))
				.addModifier(
						new MoveModifier(POSISI_PAPAN2, POSISI_PAPAN3, 100))
				.addModifier(
						new MoveModifier(POSISI_PAPAN3, POSISI_PAPAN4, 100))
				.addModifier(
						new MoveModifier(POSISI_PAPAN4, POSISI_PAPAN5, 100))
				.addModifier(
						new MoveModifier(POSISI_PAPAN5, POSISI_PAPAN2, 100))
				.addModifier(
						new MoveModifier(POSISI_PAPAN2, POSISI_PAPAN3, 100))
				.addModifier(new MoveModifier(POSISI_PAPAN3, POSISI_PAPAN1, 100) {
					public void onFinish() {
						// The board leaves the layer once it has shaken; both doors then open over
						// 2000, and only the left door's callback spawns the enemy.
						leftDoorLayer.remove(papanNama);

						Runnable showEnemyLeft = new Runnable() {

							public void run() {
								prepareVariable(null, null, null, 100);
								final MaruAnimatedSprite mas = animatedPool
										.getNewAnimated(kind);
								// The enemy is drawn at 0.2 scale to look distant, and its hit
								// test uses only the rectangle area.
								mas.setScale(.2f);
								mas.setUseRectangleAreaOnly(true);
								// dariKiri is false, so the enemy enters facing one way and faces
								// the other way for its return move.
								boolean dariKiri = false;
								Point dari = TENGAH_KIRI_CABUT;
								Point ke = toleranX(TENGAH_MUNCUL_DARI_KIRI, 20);

								final Ninja people = new Ninja(mas);
								people.setPosition(dari);
								people
										.move(dari, ke, 500, dariKiri)
										.preHit(true, speed, 0, 0, 2)
										.hitRange(dariKiri)
										.blank(new Runnable() {

											public void run() {
												// After the ranged shot, both doors run openDoor
												// again with 3000 while the enemy withdraws to
												// TENGAH_KIRI_CABUT.
												rightDoor
														.openDoor(3000, null);
												leftDoor.openDoor(3000, null);
											}
										})
										.move(ke, TENGAH_KIRI_CABUT, 500,
												!dariKiri)
										.blank(new Runnable() {

											public void run() {
												animatedPool
														.recycleOldAnimated(people.mas);
												leftDoorLayer.remove(people);
											}
										});
								leftDoorLayer.add(people);
							}
						};

						rightDoor.openDoor(2000, null);
						leftDoor.openDoor(2000, showEnemyLeft);
					}
				});

		// The board is added to leftDoorLayer so that its modifiers run during the layer update.
		leftDoorLayer.add(papanNama);
	}

	public void showEnemyRightWall() {
		prepareVariable(null, null, null, 100);
		Point dari = TENGAH_KANAN_CABUT;
		Point ke = toleranX(TENGAH_MUNCUL_DARI_KANAN, 20);
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(.15f);
		mas.setUseRectangleAreaOnly(true);
		final Ninja people = new Ninja(mas);
		// The enemy comes out from (400, 120) to near (300, 120), fires a ranged shot, and goes
		// back to its start point.
		people.move(dari, ke, 500, true).preHit(false, speed, 0, 0, 2)
				.hitRange(true).move(ke, dari, 500, false)
				.blank(new Runnable() {

					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						rightWallLayer.remove(people);
					}
				});
		rightWallLayer.add(people);
	}

	public void showFar() {
		prepareVariable(JAUH_KIRI_CABUT, JAUH_KANAN_CABUT, JAUH_MUNCUL, 50);
		// This copy is final, so the removal runnable targets the same layer even after later
		// prepareVariable calls change masukDariKiri.
		final boolean isDariKiri = masukDariKiri;
		// post2 is overwritten with the entry point, so the far enemy retreats the way it came.
		if (isDariKiri)
			post2 = JAUH_KIRI_CABUT;
		else
			post2 = JAUH_KANAN_CABUT;
		final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(.1f);
		mas.setUseRectangleAreaOnly(true);
		final Ninja people = new Ninja(mas);
		people.move(dari, post1, 500, !masukDariKiri)
				.preHit(masukDariKiri, speed, 0, 0, 2)
				.hitRange(!masukDariKiri ? true : false)
				.move(post1, post2, 500, isDariKiri).blank(new Runnable() {

					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						if (isDariKiri)
							farLeftLayer.remove(people);
						else
							farRightLayer.remove(people);
					}
				});
		// Enemies entering from the left are painted in front of the black rectangle, while
		// right-side ones are painted behind rumahDekat2.
		if (isDariKiri)
			farLeftLayer.add(people);
		else
			farRightLayer.add(people);
	}

	public void showBoss() {
		MaruAnimatedSprite sprite = new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/02/boar.png"), 4, 11, 1f);
		// The boss and the health bar are both given 15, so the bar starts full for this boss.
		Boss02 isamu = new Boss02(sprite, 15, this);
		bossLayer.addFirst(isamu);
		bossHealthBar.instantiate(15);
	}

	@Override
	public void onDown(final MotionEvent event) {
		// Screen coordinates are scaled to game coordinates; for example, a touch at x 480 with
		// widthRatio 2 gives x 240.
		final int x = (int) (event.getX() / General.widthRatio);
		final int y = (int) (event.getY() / General.heightRatio);

		Thread thread = new Thread(new Runnable() {

			public void run() {
				// The first handler that returns true ends the chain. While paused no shot is
				// tried, and nearLayer is never shot here because near enemies are hit through
				// onSlash.
				if (onDown(x, y, nearLayer, bossLayer, leftDoorLayer,
						rightWallLayer, farLeftLayer, farRightLayer)) {

				} else if (isPaused) {

				} else if (handleShot(x, y, leftDoorLayer)) {

				} else if (handleShot(x, y, bossLayer)) {

				} else if (handleShot(x, y, rightWallLayer)) {

				} else if (handleShot(x, y, farLeftLayer)) {

				} else if (handleShot(x, y, farRightLayer)) {
				}
			}
		});
		thread.start();
	}

	@Override
	public void onReset() {
		// The sprites in the five enemy layers are returned to the pool before those layers reset;
		// bossLayer and updateLayer are reset without recycling.
		recycleLayer(rightWallLayer);
		recycleLayer(leftDoorLayer);
		recycleLayer(nearLayer);
		recycleLayer(farLeftLayer);
		recycleLayer(farRightLayer);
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
		bossHealthBar.setVisible(false);
		idleTime = 0;
		// lastUpdateTime is set to -1 rather than 0.
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
	}

	@Override
	public void onStart() {
		// The enemy life cap is set before the waves are registered.
		ENEMY_LIFE_MAX = 3;
		setupWaves();
		isAlreadyStart = true;
	}

	public void setupWaves() {
		// Six runnables are registered, three with 20 and three with 10.
		schedule.registerRunnable(20, new Runnable() {

			public void run() {
				showNear();
			}
		});

		schedule.registerRunnable(20, new Runnable() {

			public void run() {
				showNearUp();
			}
		});

		schedule.registerRunnable(20, new Runnable() {

			public void run() {
				showNearJump();
			}
		});

		schedule.registerRunnable(10, new Runnable() {

			public void run() {
				showEnemyDoor();
			}
		});

		schedule.registerRunnable(10, new Runnable() {

			public void run() {
				showFar();
			}
		});

		schedule.registerRunnable(10, new Runnable() {

			public void run() {
				showEnemyRightWall();
			}
		});

		// The numbers in the patterns run from 0 to 5, matching the count of the six runnables
		// registered above.
		schedule.addPattern(0, 3, 4, 2, 5);
		schedule.addPattern(1, 3, 4, 5);
		schedule.addPattern(2, 4, 3, 5);

		if (!isCobaMode) {
			// The full run has 60 appear times, running from 1000 to 97500.
			schedule
					.registerAppearTime(1000, 3000, 4000, 7000, 8000, 10000,
							11000, 15000, 16800, 17500, 19500, 20000, 24000,
							26000, 27000, 28000, 28500, 31000, 35000, 36000,
							37000, 38000, 40000, 41000, 42000, 46000, 47500,
							48000, 49500, 51500, 52000, 53500, 54500, 55500,
							59000, 59500, 64000, 65000, 66000, 67500, 69500,
							71500, 73000, 76000, 77000, 81000, 82000, 83500,
							85500, 86000, 87000, 88000, 89000, 91000, 92000,
							92500, 94500, 95500, 96000, 97500);

			// The boss title is shown 2000 before the boss in both modes: 102000 and 104000 here,
			// 12000 and 14000 in coba mode.
			schedule.registerSpecialAppear(102000, new Runnable() {

				public void run() {
					bossTitle = new Title(false);
				}
			});
			schedule.registerSpecialAppear(104000, new Runnable() {

				public void run() {
					showBoss();
					SoundGallery.playMusic(R.raw.gameplay);
				}
			});
		} else {
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 8500,
					10000);

			schedule.registerSpecialAppear(12000, new Runnable() {

				public void run() {
					bossTitle = new Title(false);
				}
			});
			schedule.registerSpecialAppear(14000, new Runnable() {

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
	public void onSlash(ArrayList<Point> arrayList) {
		// Each point of the slash stroke is tested against nearLayer only.
		for (int i = 0; i < arrayList.size(); i++) {
			handleSlash(arrayList.get(i), nearLayer);
		}
	}

	@Override
	public void setAfterSmashed(boolean playMusic) {
		// Passes the five enemy layers; bossLayer is not included.
		setAfterSmashed(playMusic, nearLayer, leftDoorLayer, rightWallLayer,
				farLeftLayer, farRightLayer);
	}
}
