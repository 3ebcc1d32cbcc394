/*
 * A duel level that places its boss, a Boss022, in duelLayer in front of background, house and
 * ground bitmaps. initialize loads those bitmaps and builds the layers, then calls onReset, which
 * recycles duelLayer and replaces schedule. onStart fills the new schedule with two runnables at
 * 0: one creates the boss title and one shows the boss and starts the gameplay music. onUpdate
 * advances the schedule and both layers. Taps and slash paths are handled against duelLayer, taps
 * on a separate thread.
 */
package com.meldario.majumaru.level;

import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.boss.Boss022;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.Title;

import java.util.ArrayList;

public class Level022 extends Level {

	/**
	 * These are public, static and mutable, because android.graphics.Point exposes x and y as
	 * fields. Any code that writes to one changes it for every user.
	 */
	public static final Point PINTU_KIRI_TUTUP = new Point(22,90);
	public static final Point PINTU_KIRI_BUKA = new Point(0,97);
	public static final Point PINTU_KANAN_TUTUP = new Point(68,107);
	public static final Point PINTU_KANAN_BUKA = new Point(87,102);
	public static final Point TENGAH_KIRI_CABUT = new Point (43,145);
	public static final Point TENGAH_MUNCUL_DARI_KIRI = new Point (120, 145);
	public static final Point BELAKANG_SEMAK_CABUT = new Point (295, 170);
	public static final Point BELAKANG_SEMAK_MUNCUL_KIRI = new Point(245, 123);
	public static final Point BELAKANG_SEMAK_MUNCUL_KANAN = new Point(315, 128);
	public static final Point BELAKANG_RUMAH_CABUT = new Point(280,132);
	public static final Point BELAKANG_RUMAH_MUNCUL = new Point (390, 132);
	public static final Point DALAM_DANAU_CABUT= new Point(70, 80);
	public static final Point DALAM_DANAU_MUNCUL = new Point (50, 40);
	public static final Point DEKAT_KIRI_CABUT = new Point(-180, 150);
	public static final Point DEKAT_KANAN_CABUT = new Point(550, 150);
	public static final Point DEKAT_MUNCUL = new Point (90, 150);
	public static final Point GREEN_FIELD_KIRI_CABUT = new Point(-180, 170);
	public static final Point GREEN_FIELD_KANAN_CABUT = new Point (550, 190);
	public static final Point GREEN_FIELD_KIRI_TERBANG_CABUT=new Point(-180,-1000);
	public static final Point GREEN_FIELD_KANAN_TERBANG_CABUT=new Point(550,-1000);
	public static final Point GREEN_FIELD_MUNCUL = new Point(90,200);
	private static final Point KIRI_CABUT = new Point(-100,132);
	private static final Point KIRI_MUNCUL = new Point(60,132);
	
	
	MaruBitmap background;
	
	MaruBitmap rumah;
	
	MaruBitmap tanah;

	protected long bossTimeAttack;

	public Schedule schedule;
	public Layer duelLayer;
	
	
	public Layer updateLayer;
	
	public Level022(boolean isCoba)
	{
		super();
		isCobaMode = isCoba;
	}
	
	@Override
	public void initialize() {
		super.initialize();
		background = new MaruBitmap(ImageGallery.getBitmap("level/05/bg.png"));
		rumah = new MaruBitmap(ImageGallery.getBitmap("level/05/rumah.png"));
		tanah = new MaruBitmap(ImageGallery.getBitmap("level/05/tanah.png"));
		rumah.setScale(1.0f);
		duelLayer = new Layer();		
		updateLayer = new Layer();
		schedule = new Schedule();

		// Called last because onReset uses duelLayer, which is null until it is assigned above.
		onReset();
	}



	@Override
	public void onDraw() {		
		if (!isPaused) {			
			// Bitmaps are drawn back to front: background, rumah, then tanah, with duelLayer last
			// so the boss appears over the scenery. time only follows the schedule while not
			// paused.
			background.onDraw();
			rumah.onDraw();
			tanah.onDraw();
			
			duelLayer.onDraw();

			
			time = schedule.getCurrentTime();
		}

		super.onDraw();
	}

	@Override
	public void onUpdate() {
		if (!isPaused) {
			// The schedule advances first, then updateLayer, then duelLayer. Nothing advances
			// while paused, but super.onUpdate always runs.
			schedule.onUpdate();
			updateLayer.onUpdate();
			duelLayer.onUpdate();
		}

		super.onUpdate();
	}
	
	
	public void showBoss()
	{
		// The boss sprite sheet has 2 by 4 frames. addFirst puts the boss at the front of
		// duelLayer's order, and showAggressive is called once it is in the layer.
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/05/kabutosprite.png"), 2, 4, 1f);		
		final Boss022 people = new Boss022(mas,5);
		
		duelLayer.addFirst(people);
		people.showAggressive();
			
		
	}


	@Override
	public void onDown(MotionEvent event) {
		final int x, y;
		// The touch point is scaled to level coordinates before the thread starts, and the result
		// of the base onDown is ignored.
		x = (int) (event.getX() / General.widthRatio);
		y = (int) (event.getY() / General.heightRatio);
		
		Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				onDown(x, y, duelLayer);
			}
		});
		thread.start();
	}


	@Override
	public void onSlash(ArrayList<Point> pathPoints) {
		Logcat.debug("___ON_SLASH");
		// Each point of the path is tested on its own against duelLayer, so an empty list does
		// nothing.
		for (int i=0; i<pathPoints.size(); i++)
			handleSlash(pathPoints.get(i), duelLayer);
	}
	
	/*************************************************** START Setup (game mode)  ****************************/
	@Override
	public void onFinish() {
	}

	@Override
	public void onReset() {
		// duelLayer is cleared and schedule is recreated here. updateLayer keeps whatever it
		// already held.
		recycleLayer(duelLayer);
		schedule = new Schedule();
		
		duelLayer.onReset();
		
		// Idle and update timing go back to their starting values, with lastUpdateTime at -1 and
		// time at 0.
		idleTime = 0;
		lastUpdateTime = -1;
		
		isFinish = false;
		
		time = 0;
	}

	@Override
	public void onStart() {
		// Runs after onReset has made a fresh schedule. Registrations made here are lost on the
		// next onReset, because that replaces the Schedule object.
		ENEMY_LIFE_MAX = 3;
		setupWaves();
		isAlreadyStart = true;
	}

	public void setupWaves() {
		if(!isCobaMode)
		{
			// Both runnables are registered at 0: the title first, then the boss together with the
			// music.
			schedule.registerSpecialAppear(0, new Runnable() {
				@Override
				public void run() {
					Level022.this.bossTitle = new Title(false);
				}
			});
			schedule.registerSpecialAppear(0, new Runnable() {
				@Override
				public void run() {
					Level022.this.showBoss();		
					SoundGallery.playMusic(R.raw.gameplay);
				}
			});
		}
		else
		{
			schedule.registerSpecialAppear(0, new Runnable() {
				@Override
				public void run() {
					Level022.this.bossTitle = new Title(false);
				}
			});
			schedule.registerSpecialAppear(0, new Runnable() {
				@Override
				public void run() {
					Level022.this.showBoss();		
					SoundGallery.playMusic(R.raw.gameplay);
				}
			});
		}
	}
	@Override
	public void setAfterSmashed(boolean isAfterSmashed) {
		setAfterSmashed(isAfterSmashed, duelLayer);
	}
	
	/******************************************* END **********************************/

	
}
