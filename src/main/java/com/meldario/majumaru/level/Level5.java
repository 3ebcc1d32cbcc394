/*
 * Runs one level by stacking scenery bitmaps and enemy layers, releasing timed enemy waves from a
 * Schedule, and routing touches and slashes to those layers. `initialize` must run first, because
 * it creates the layers and schedule that every other method uses; `onStart` then registers the
 * waves. Each spawn method takes a pooled sprite, wraps it in a Ninja with a chain of steps
 * (enter, prepare, attack, leave), and adds it to one layer. The last step recycles the sprite and
 * removes the ninja, so each enemy cleans up after itself.
 */
package com.meldario.majumaru.level;

import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.enemy.boss.Boss05;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.Title;

import java.util.ArrayList;

public class Level5 extends Level{
	
	public static final Point PINTU_KIRI_TUTUP = new Point(22,90), PINTU_KIRI_BUKA = new Point(0,97);
	public static final Point PINTU_KANAN_TUTUP = new Point(68,107), PINTU_KANAN_BUKA = new Point(87,102);
	public static final Point TENGAH_KIRI_CABUT = new Point(43,145), TENGAH_MUNCUL_DARI_KIRI = new Point(120, 145);
	public static final Point BELAKANG_SEMAK_CABUT = new Point(295,170), BELAKANG_SEMAK_MUNCUL_KIRI = new Point(245, 123), BELAKANG_SEMAK_MUNCUL_KANAN = new Point(315, 128);
	public static final Point BELAKANG_RUMAH_CABUT = new Point(280,132), BELAKANG_RUMAH_MUNCUL = new Point(390,132);
	public static final Point DALAM_DANAU_CABUT = new Point(70, 80), DALAM_DANAU_MUNCUL = new Point(50, 40);
	/**
	 * Paired off-screen start points for the `showNear` family; `showNearUp` also leaves toward
	 * one of these two points.
	 */
	public static final Point DEKAT_KIRI_CABUT = new Point(-180, 150),
							  DEKAT_KANAN_CABUT = new Point(550, 150),
							  DEKAT_MUNCUL = new Point(90,150);
	public static final Point GREEN_FIELD_KIRI_CABUT = new Point(-180,170), GREEN_FIELD_KANAN_CABUT = new Point(550,190);
	public static final Point GREEN_FIELD_KIRI_TERBANG_CABUT = new Point(-180,-1000), GREEN_FIELD_KANAN_TERBANG_CABUT = new Point(550,-1000); 
	public static final Point GREEN_FIELD_MUNCUL = new Point(90,200);
	/**
	 * Private start and appear points used only by `showFromLeft`.
	 */
	private static final Point KIRI_CABUT = new Point(-100,132), KIRI_MUNCUL = new Point(60,132);

	/**
	 * Scenery bitmaps drawn between the enemy layers, so enemies in earlier-drawn layers appear
	 * behind them.
	 */
	MaruBitmap background, rumah, tanah;
	public Layer belakangPadangRumput;
	public Layer belakangBushesLayer;
	public Layer belakangRumahLayer;
	public Layer greenFieldLayer;
	public Layer updateLayer;
	public Layer nearLayer;
	
	public Schedule schedule ;
	
	/**
	 * `isCoba` picks the short wave list in `setupWaves` instead of the full one.
	 */
	public Level5(boolean isCoba){
		this.isCobaMode = isCoba;
	}
	
	@Override
	public void initialize() {
		super.initialize();
		background = new MaruBitmap(ImageGallery.getBitmap("level/05/bg.png"));
		rumah = new MaruBitmap(ImageGallery.getBitmap("level/05/rumah.png")); 
		tanah = new MaruBitmap(ImageGallery.getBitmap("level/05/tanah.png"));
		rumah.setScale(1.0F);
		belakangPadangRumput = new Layer();
		belakangBushesLayer = new Layer();
		belakangRumahLayer = new Layer();
		greenFieldLayer = new Layer();
		updateLayer = new Layer();
		nearLayer = new Layer();
		schedule = new Schedule();
		// `onReset` recycles and resets the layers and schedule created above, so it has to come
		// last.
		onReset();
	}
	
	@Override
	public void onDraw() {
		// Draws back to front: enemies in `belakangRumahLayer` are painted before `rumah`, so the
		// house covers them, and `nearLayer` is painted over everything else.
		if(!isPaused){
			background.onDraw();
			belakangRumahLayer.onDraw();
			rumah.onDraw();
			belakangBushesLayer.onDraw();
			belakangPadangRumput.onDraw();
			tanah.onDraw();
			greenFieldLayer.onDraw();
			nearLayer.onDraw();
			
			bossHealthBar.onDraw();
			// The level time is read from the schedule here, and only while not paused.
			time = schedule.getCurrentTime();
			}
		super.onDraw();
	}

	@Override
	public void onUpdate() {
		if(!isPaused){
			// The schedule runs before the layers, so an enemy spawned by a runnable this frame is
			// also updated in the same frame.
			schedule.onUpdate();
			updateLayer.onUpdate();
			nearLayer.onUpdate();
			belakangPadangRumput.onUpdate();
			greenFieldLayer.onUpdate();

			belakangBushesLayer.onUpdate();			
			belakangRumahLayer.onUpdate();
		}
		super.onUpdate();
	}
	
	public void showNear(){
		// The inherited fields `dari`, `post1`, `post2`, `masukDariKiri`, `keluarKeKiri`, `speed`
		// and `kind` are read right after this call, which receives both off-screen points and the
		// on-screen point.
		prepareVariable(DEKAT_KIRI_CABUT, DEKAT_KANAN_CABUT, DEKAT_MUNCUL, 100);
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1.0F);
		final Ninja ninja = new Ninja(mas);
		// Steps run in chain order; the `blank` runnable recycles the sprite and removes the ninja
		// from the same layer it was added to.
		ninja
		.move(dari, post1, 500, !masukDariKiri)
		.preHit(masukDariKiri, this.speed, 0.0F, 0.0F, 1)
		.hitMelee(!masukDariKiri)
		.move(post1, post2, 500, keluarKeKiri)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				nearLayer.remove(ninja);
				}
			}
		);
		nearLayer.add(ninja);
	}
	
	public void showNearJump(){
		// Both start points are pushed 400 further out, for example x -180 becomes -580 and 550
		// becomes 950, before being passed to `prepareVariable`.
		prepareVariable(new Point(DEKAT_KIRI_CABUT.x-400, DEKAT_KIRI_CABUT.y), new Point(DEKAT_KANAN_CABUT.x+400, DEKAT_KANAN_CABUT.y), DEKAT_MUNCUL, 100);
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1.0F);
		final Ninja ninja = new Ninja(mas);
		ninja
		.jump(dari, post1, -600, 1000, !masukDariKiri)
		.preHit(masukDariKiri, this.speed, 0.0F, 0.0F, 1)
		.hitMelee(!masukDariKiri)
		.move(post1, post2, 500, keluarKeKiri)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				nearLayer.remove(ninja);
				}
			}
		);
		nearLayer.add(ninja);
	
	}
	
	public void showNearUp(){
		// Null points are passed because the path is built locally below; the call is still needed
		// for the other inherited fields.
		prepareVariable(null, null, null, 100);
		// This local `dari` shadows the inherited field; x is varied around 150 by `toleranX` with
		// a tolerance of 150, starting at y 800.
		Point dari = toleranX(new Point(150,800), 150) ;
		// Keeping the same x makes the entry a straight vertical move up to y 150.
		Point ke = new Point(dari.x, 150); 
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1.0F);
		final Ninja people = new Ninja(mas);
		people
		.move(dari, ke, 500, !masukDariKiri)
		.preHit(masukDariKiri, this.speed, 0.0F, 0.0F, 1)
		.hitMelee(!masukDariKiri)
		.move(ke, keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT, 500, keluarKeKiri)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(people.mas);
				nearLayer.remove(people);
				}
			}
		);
		nearLayer.add(people);
	}
	
	public void showEnemyBehindHouse(){
		prepareVariable(null, null, null, 100);
		// Moves right from (280,132) to (390,132), attacks, then returns along the same line.
		Point dari = BELAKANG_RUMAH_CABUT, ke = BELAKANG_RUMAH_MUNCUL;
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		// The small scale and rectangle-only hit area are set for these far-away enemies.
		mas.setScale(0.3F);
		mas.setUseRectangleAreaOnly(true);
		final Ninja people = new Ninja(mas);
		
		people
		.move(dari, ke, 600, true)
		.preHit(false, this.speed, 0.0F, 0.0F, 2)
		.hitRange(true)
		.move(ke, dari, 600, true)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(people.mas);
				belakangRumahLayer.remove(people);
				}
			}
		);
		belakangRumahLayer.add(people);
	}
	
	public void showEnemyBehindBushes(){
		prepareVariable(null, null, null, 100);
		Point dari = BELAKANG_SEMAK_CABUT, ke = BELAKANG_SEMAK_MUNCUL_KANAN;
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.3F);
		mas.setUseRectangleAreaOnly(true);
		final Ninja people = new Ninja(mas);
		
		people
		.move(dari, ke, 300, false)
		.preHit(false, this.speed, 0.0F, 0.0F, 2)
		.hitRange(false)
		.move(ke, BELAKANG_SEMAK_CABUT, 300, true)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(people.mas);
				belakangPadangRumput.remove(people);
				}
			}
		);
		belakangPadangRumput.add(people);
	}
	
	public void showEnemyOnRoof(){
		prepareVariable(null, null, null, 50);
		// Overwrites the fields set by `prepareVariable`; `post2` equals `dari`, so the ninja
		// returns to where it started.
		dari = DALAM_DANAU_CABUT; post1 = DALAM_DANAU_MUNCUL; post2 = DALAM_DANAU_CABUT;
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.2F);
		mas.setUseRectangleAreaOnly(true);
		final Ninja ninja = new Ninja(mas);
		
		ninja
		.move(dari, post1, 800, true)
		.preHit(false, this.speed, 0.0F, 0.0F, 2)
		.hitRange(true)
		.move(post1, post2, 800, true)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				belakangRumahLayer.remove(ninja);
				}
			}
		);
		belakangRumahLayer.add(ninja);
		
	}
	
	public void showFromLeft(){
		prepareVariable(null, null, null, 50);
		// `toleranX` with a tolerance of 10 varies only the appear point; the ninja leaves back to
		// `KIRI_CABUT`.
		dari = KIRI_CABUT; post1 = toleranX(KIRI_MUNCUL, 10); post2 = KIRI_CABUT;
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(0.3F);
		mas.setUseRectangleAreaOnly(true);
		final Ninja ninja = new Ninja(mas);
		
		ninja
		.move(dari, post1, 1000, false)
		.preHit(false, this.speed, 0.0F, 0.0F, 2)
		.hitRange(false)
		.move(post1, post2, 1000, true)
		.blank(new Runnable() {
			@Override
			public void run() {
				animatedPool.recycleOldAnimated(ninja.mas);
				belakangBushesLayer.remove(ninja);
				}
			}
		);
		belakangBushesLayer.add(ninja);
	}
	
	public void showBoss(){
		// The boss sprite is built directly from its own bitmap rather than taken from the pool,
		// so it is not recycled by `animatedPool`.
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/05/kabutosprite.png"), 2, 4, 1.0F);
		// The value 15 matches the `bossHealthBar.instantiate(15)` below.
		final Boss05 people = new Boss05(mas, 15, this);
		// Placed at (1000,1000) before being added.
		people.setPosition(1000, 1000);
		nearLayer.addFirst(people);
		bossHealthBar.instantiate(15);
	}
	
	@Override
	public void onDown(final MotionEvent event) {
		// Dividing by the screen ratios converts touch pixels into level coordinates; `x` and `y`
		// are `final` so the worker thread can capture them.
		final int x = (int) (event.getX()/General.widthRatio), y = (int) (event.getY()/General.heightRatio);
			// Offer the touch to each layer in turn until one of them takes it
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// Once any branch returns true, the chain stops: the layer `onDown` check runs
					// first and a pause blocks shooting. Shots are then tried from the green field
					// back to the house, and `nearLayer` gets no shot, only slashes.
					if(onDown(x, y, nearLayer, greenFieldLayer, belakangPadangRumput, belakangBushesLayer, belakangRumahLayer)) ;
					else if(isPaused);
					else if(handleShot(x, y, greenFieldLayer)) ;
					else if(handleShot(x, y, belakangPadangRumput)) ;
					else if(handleShot(x, y, belakangBushesLayer)) ;
					else if(handleShot(x, y, belakangRumahLayer)) ;
				}
			});
			// Each touch starts its own thread, so `onDown` returns at once.
			t.start();
		}

	@Override
	public void onReset() {
		// The five enemy layers are recycled and then reset; `updateLayer` is only reset.
		recycleLayer(belakangPadangRumput);
		recycleLayer(greenFieldLayer);
		recycleLayer(nearLayer);
		recycleLayer(belakangBushesLayer);
		recycleLayer(belakangRumahLayer);
		belakangPadangRumput.onReset();
		greenFieldLayer.onReset();
		nearLayer.onReset();
		belakangBushesLayer.onReset();
		belakangRumahLayer.onReset();
		updateLayer.onReset();
		schedule.onReset();
		bossHealthBar.setVisible(false);
		
		idleTime = 0;
		// `lastUpdateTime` is set to -1 while `idleTime` and `time` go back to 0.
		lastUpdateTime = -1;
		
		isFinish = false;
		time = 0;
	}

	@Override
	public void onStart() {
		// Set before `setupWaves`, which spawns the enemies.
		ENEMY_LIFE_MAX = 3;
		setupWaves();
		isAlreadyStart = true;
	}
	
	public void setupWaves(){
		// Seven spawn runnables are registered here, in this order, each paired with a number of 5
		// or 10.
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
					showFromLeft();
				}
		});
		
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showEnemyOnRoof();
			}
		});
		
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showEnemyBehindHouse();
			}
		});
		
		schedule.registerRunnable(10, new Runnable() {
			@Override
			public void run() {
				showEnemyBehindBushes();
			}
		});
		
		schedule.addPattern(0, 3, 5, 4);
		schedule.addPattern(1, 3, 6, 5, 3);
		schedule.addPattern(5, 2, 6, 4, 3);
		
		// The full run has 60 appear times, from 1000 up to 97500, with the boss title at 102000
		// and the boss at 104000. The trial run has 7 appear times up to 10000, then the title at
		// 12000 and the boss at 14000. In both, the title comes 2000 before the boss.
		if(!isCobaMode){
		schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 10000, 11000, 15000, 16800, 17500, 19500, 
									20000, 24000, 26000, 27000, 28000, 28500, 31000, 35000, 36000,
										37000, 38000, 40000, 41000, 42000, 46000, 47500, 48000,
											49500, 51500, 52000, 53500, 54500, 55500, 59000, 59500, 64000, 65000, 66000, 67500,
											69500, 71500, 73000, 76000, 77000, 81000,  82000, 83500, 85500, 86000,  87000, 88000,
											89000, 91000, 92000, 92500, 94500, 95500, 96000, 97500
											);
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
				// The music is changed in the same runnable that spawns the boss.
				SoundGallery.playMusic(R.raw.gameplay);
			}
		});
		}else {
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
		// Every slash point is tested only against `nearLayer`; the farther layers are reached
		// through the shot checks in `onDown`.
		for(int i = 0 ; i < points.size() ; i ++){
			Point p = points.get(i);
			handleSlash(p, nearLayer);
		}	
	}
	
	@Override
	public void setAfterSmashed(boolean isAfterSmashed){	
		// Covers the five enemy layers; `updateLayer` is not passed.
		setAfterSmashed(isAfterSmashed, nearLayer, greenFieldLayer, belakangPadangRumput, belakangBushesLayer, belakangRumahLayer); 
	}

}
