/*
 * Runs a timed level in which pooled ninja sprites walk, jump or rise into view, attack and leave,
 * while the player taps or slashes them and must avoid tapping the princess sprite. initialize
 * builds the bitmaps, layers and Schedule and then calls onReset to clear them. onStart calls
 * setupWaves, which registers spawn runnables and appear times with the schedule that onUpdate
 * advances. Each spawn method adds a Ninja to one layer, and the end of its action chain recycles
 * the sprite and removes the enemy. onDraw paints the layers from back to front, and each touch is
 * resolved on its own thread that tries the layers in a fixed order.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.BlinkModifier;

import java.util.ArrayList;

public class Level9 extends Level {
	
	MaruBitmap background, penghalangKanan;
	MovingObject himeSprite;
	
	public Layer rightWallLayer, leftDoorLayer, nearLayer, farLeftLayer, farRightLayer, updateLayer;
	public Schedule schedule;
	
	/**
	 * Fixed route points for the spawn methods: each CABUT point is both an entry and exit point,
	 * and the other points are where enemies stop to attack. The DEKAT_ points with x of -180 and
	 * 550 lie outside the 0 to 400 range the other points use.
	 */
	public static final Point PINTU_KIRI_TUTUP = new Point(22, 90),
		PINTU_KIRI_BUKA = new Point(0, 97), PINTU_KANAN_TUTUP = new Point(68, 107), PINTU_KANAN_BUKA = new Point(87, 102),
		TENGAH_KIRI_CABUT = new Point(280, 100), TENGAH_MUNCUL_DARI_KIRI = new Point(350, 100),
		TENGAH_KANAN_CABUT = new Point(400, 120), TENGAH_MUNCUL_DARI_KANAN = new Point(300, 120),
		JAUH_KIRI_CABUT = new Point(138, 125), JAUH_KANAN_CABUT = new Point(370, 125), JAUH_MUNCUL = new Point(240, 125),
		DEKAT_KIRI_CABUT = new Point(-180, 100), DEKAT_KANAN_CABUT = new Point(550, 100),
		DEKAT_MUNCUL = new Point(90, 100);
	
	/**
	 * isCoba selects the short trial timeline in setupWaves.
	 */
	public Level9(boolean isCoba){
		isCobaMode = isCoba;
	}
	
	@Override
	public void initialize() {
		super.initialize();
		
		background = new MaruBitmap(ImageGallery.getBitmap("level/09/bg.png"));
		penghalangKanan = new MaruBitmap(ImageGallery.getBitmap("level/09/partisi.png"));
		himeSprite = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/09/hime-in-game.png"), 1, 2));
		
		penghalangKanan.setPosition(215, 63);
		himeSprite.setPosition(400, 74);
		himeSprite.setScale(0.25f);

		rightWallLayer = new Layer();
		leftDoorLayer = new Layer();
		nearLayer = new Layer();
		farLeftLayer = new Layer();
		farRightLayer = new Layer();
		updateLayer = new Layer();
		
		schedule = new Schedule();
		
		// Must come last, since onReset touches every layer and the schedule created above.
		onReset();
	}
	
	@Override
	public void onDraw() {
		if (!isPaused) {
			General.canvas.drawColor(Color.BLACK);
			background.onDraw();
			
			// Builds a shadow oval from the bottom tenth of the princess sprite's rectangle; for a
			// height of 200 the oval top is the rectangle top plus 180.
			float height = himeSprite.getHeight();
			RectF spriteDestRect = new RectF(himeSprite.getDestRect());
			RectF oval = new RectF();
			oval.left = spriteDestRect.left;
			oval.right = spriteDestRect.right;
			oval.top = spriteDestRect.top + (9 * height / 10);
			oval.bottom = spriteDestRect.bottom;
			
			General.canvas.drawOval(oval, PaintGallery.shadowPaint);
			
			himeSprite.onDraw();
			
			// Draw order is back to front: far right, far left, left door, right wall. The
			// partition bitmap is drawn over the right wall layer so those enemies appear behind
			// it, and the near layer comes last, on top.
			drawShadow(farRightLayer);
			farRightLayer.onDraw();
			drawShadow(farLeftLayer);
			farLeftLayer.onDraw();
			drawShadow(leftDoorLayer);
			leftDoorLayer.onDraw();
			
			drawShadow(rightWallLayer);
			rightWallLayer.onDraw();
			penghalangKanan.onDraw();
			
			nearLayer.onDraw();
			bossHealthBar.onDraw();
			
			// time mirrors the schedule clock only on frames drawn while unpaused.
			time = schedule.getCurrentTime();
		}
		super.onDraw();
	}

	@Override
	public void onUpdate() {
		if (!isPaused) {
			schedule.onUpdate();
			// updateLayer is updated and reset but never drawn.
			updateLayer.onUpdate();
			nearLayer.onUpdate();
			
			rightWallLayer.onUpdate();
			leftDoorLayer.onUpdate();
			farLeftLayer.onUpdate();
			farRightLayer.onUpdate();
			
			himeSprite.onUpdate();
		}
		super.onUpdate();
	}
	
	public void showNear() {
		// prepareVariable comes first because the lines below read the inherited fields dari,
		// post1, post2, masukDariKiri, keluarKeKiri, kind and speed.
		prepareVariable(DEKAT_KIRI_CABUT, DEKAT_KANAN_CABUT, DEKAT_MUNCUL, 100);
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1);
		
		final Ninja enemy = new Ninja(mas);
		// The chain is: walk in over 500, prepare, melee hit, walk out over 500. The final blank
		// step returns the sprite to the pool and removes the enemy, so neither the pool nor the
		// layer keeps it.
		enemy.move(dari, post1, 500, !masukDariKiri)
			.preHit(masukDariKiri, speed)
			.hitMelee(!masukDariKiri)
			.move(post1, post2, 500, keluarKeKiri)
			.blank(new Runnable() {
				@Override
				public void run() {
					animatedPool.recycleOldAnimated(enemy.mas);
					nearLayer.remove(enemy);
				}
			});
		nearLayer.add(enemy);
	}
	
	public void showNearJump() {
		// Same as showNear, but the start points are pushed 400 further out, to x -580 or 950, so
		// the jump covers a longer arc.
		prepareVariable(new Point(DEKAT_KIRI_CABUT.x - 400, DEKAT_KIRI_CABUT.y), 
				new Point(DEKAT_KANAN_CABUT.x + 400, DEKAT_KANAN_CABUT.y), 
				DEKAT_MUNCUL, 100);
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1);
		
		final Ninja enemy = new Ninja(mas);
		enemy.jump(dari, post1, -600, 1000, !masukDariKiri)
				.preHit(masukDariKiri, speed)
				.hitMelee(!masukDariKiri)
				.move(post1, post2, 500, keluarKeKiri)
				.blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(enemy.mas);
						nearLayer.remove(enemy);
					}
				});
		nearLayer.add(enemy);
	}
	
	public void showNearUp() {
		// No route points are passed, because this enemy's route is built locally below.
		prepareVariable(null, null, null, 100);
		
		// Starts well below the playfield at y 800, with x varied by toleranX around 150 using
		// 150.
		Point dari = new Point(150, 800);
		dari = toleranX(dari, 150);
		// Rises straight up at the same x to y 100, then leaves toward whichever near exit point
		// keluarKeKiri picks.
		Point ke = new Point(dari.x, 100);
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1);
		
		final Ninja people = new Ninja(mas);
		people.move(dari, ke, 500, !masukDariKiri)
			.preHit(masukDariKiri, speed)
			.hitMelee(!masukDariKiri)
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
	
	public void showEnemyDoor() {
		prepareVariable(null, null, null, 100);
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		// Small scale for the door enemy; it always enters from the left door point and attacks
		// with a ranged hit.
		mas.setScale(0.35f);
		
		Point dari = TENGAH_KIRI_CABUT;
		Point ke = toleranX(TENGAH_MUNCUL_DARI_KIRI, 20);
		
		final Ninja enemy = new Ninja(mas);
		// The position is set before the move so the enemy does not appear at a default position
		// before moving.
		enemy.setPosition(dari);
		enemy.move(dari, ke, 500, false)
			.preHit(true, speed)
			.hitRange(false)
			.move(ke, TENGAH_KIRI_CABUT, 500, true)
			.blank(new Runnable() {
				@Override
				public void run() {
					animatedPool.recycleOldAnimated(enemy.mas);
					leftDoorLayer.remove(enemy);
				}
			});
		leftDoorLayer.add(enemy);
	}
	
	public void showEnemyRightWall() {
		prepareVariable(null, null, null, 100);
		
		// Enters from behind the partition at x 400 to a stop near x 300, at an even smaller
		// scale.
		Point dari = TENGAH_KANAN_CABUT;
		Point ke = toleranX(TENGAH_MUNCUL_DARI_KANAN, 20);
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.18f);
		// Uses rectangle-area hit testing for this small sprite.
		mas.setUseRectangleAreaOnly(true);
		
		final Ninja people = new Ninja(mas);
		people.move(dari, ke, 500, true)
			.preHit(false, speed)
			.hitRange(true)
			.move(ke, TENGAH_KANAN_CABUT, 500, false)
			.blank(new Runnable() {
				@Override
				public void run() {
					animatedPool.recycleOldAnimated(people.mas);
					rightWallLayer.remove(people);
				}
			});
		rightWallLayer.add(people);
	}
	
	@Override
	public void onDown(MotionEvent ev) {
		// Converts screen pixels to level coordinates using the width and height ratios.
		final int x = (int) (ev.getX() / General.widthRatio);
		final int y = (int) (ev.getY() / General.heightRatio);
		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// If the inherited onDown reports a hit on an enemy layer, a boom that is still in
				// its delay clears the level flag diLevel9TidakPakaiBoom.
				if (onDown(x, y, nearLayer, leftDoorLayer, rightWallLayer, farLeftLayer, farRightLayer)) {
					if (General.player.boom.stillDelay()) {
						General.diLevel9TidakPakaiBoom = false;
					}
				} else if (!isPaused) {
					// Otherwise shots are tried on one layer at a time and stop at the first hit;
					// nearLayer is not among them.
					if (!handleShot(x, y, leftDoorLayer)) {
						if (!handleShot(x, y, rightWallLayer)) {
							if (!handleShot(x, y, farLeftLayer)) {
								if (!handleShot(x, y, farRightLayer)) {
									// Tapping the princess costs the player 5 only when no enemy
									// was shot. The modifierCounter check blocks a second penalty
									// while her blink modifier is still running.
									if (himeSprite.isClicked(x, y)) {
										if (himeSprite.modifierCounter == 0) {
											General.currentLevel.hitPlayer(5);
											himeSprite.clearModifiers();
											himeSprite.addModifier(new BlinkModifier(1, 1, 200, 3000) {
												@Override
												public void onFinish() {
													// Visibility is restored explicitly so she never
													// stays hidden after blinking.
													himeSprite.setVisible(true);
													himeSprite.clearModifiers();
												}
											});
										}
									}
								}
							}
						}
					}
				}
			}
		});
		t.start();
	}
	
	@Override
	public void onReset() {
		// Pooled sprites held by these layers are handed back before the layers are cleared.
		recycleLayer(rightWallLayer);
		recycleLayer(leftDoorLayer);
		recycleLayer(nearLayer);
		recycleLayer(farLeftLayer);
		
		rightWallLayer.onReset();
		leftDoorLayer.onReset();
		nearLayer.onReset();
		farLeftLayer.onReset();
		farRightLayer.onReset();
		
		updateLayer.onReset();
		schedule.onReset();
		bossHealthBar.setVisible(false);
		
		idleTime = 0;
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
	}

	@Override
	public void onStart() {
		// set nyawa bos boss disini
		ENEMY_LIFE_MAX = 3;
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
		schedule.registerRunnable(20, new Runnable() {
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
				showEnemyDoor();
			}
		});

		schedule.addPattern(0, 3, 2);
		schedule.addPattern(1, 3);
		schedule.addPattern(2, 3);
		
		if(!isCobaMode){
			// The full run has 60 appear times in ascending order, all before the special event at
			// 100000 that moves to the next view. Trial mode has 7 times and ends at 20000.
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 10000, 11000,
					15000,16800, 17500, 19500, 20000, 24000, 26000, 27000,
					28000, 28500, 31000, 35000, 36000, 37000, 38000, 40000, 
					41000, 42000, 46000, 47500, 48000, 49500, 51500, 52000,
					53500, 54500, 55500, 59000, 59500, 64000, 65000, 66000,
					67500, 69500, 71500, 73000, 76000, 77000, 81000, 82000,
					83500, 85500, 86000, 87000, 88000, 89000, 91000, 92000, 
					92500, 94500, 95500, 96000, 97500);
			
			schedule.registerSpecialAppear(100000, new Runnable() {
				@Override
				public void run() {
					MaruManager.showNextView();
				}
			});
		} else {
			schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 8500, 10000);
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
	public void onSlash(ArrayList<Point> points) {
		for (int i = 0; i < points.size(); i++) {
			// Only nearLayer reacts to slashes, and each point is tested on its own, so one stroke
			// can hit several enemies.
			handleSlash(points.get(i), nearLayer);
		}
	}

	@Override
	public void setAfterSmashed(boolean isAfterSmashed) {
		// Every enemy layer is passed here.
		setAfterSmashed(isAfterSmashed, nearLayer, leftDoorLayer, rightWallLayer, farLeftLayer, farRightLayer);
	}
}
