/*
 * A level that, once started, schedules boss appearances and draws a fixed backdrop with a name
 * board behind the enemies in middleLayer. initialize loads the bitmaps and builds the layers and
 * the Schedule, then calls onReset, which needs those objects to exist. onUpdate advances the
 * schedule, whose runnables call showBoss, and showBoss calls duelBoss to add a DuelBoss to
 * middleLayer. onDraw paints the scene and copies the schedule time into time. Touches are
 * converted to level coordinates and handled on a new thread against middleLayer.
 */
package com.meldario.majumaru.level;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.DuelBoss;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;

import java.util.ArrayList;
import java.util.Random;

public class Level021 extends Level {


	MaruBitmap background;
	
	/**
	 * berisi rumput, pagar, atap dll.
	 */
	private MaruBitmap foreground;

	
	/**
	 * Tidak digunakan pada level ini
	 */
	public Layer updateLayer;
	private MovingObject papan;
	Schedule schedule;
	/**
	 * Semua yang ada di tengah
	 */
	public Layer middleLayer;

	
	/**
	 * Frees the two bitmaps loaded in initialize, so calling it before initialize dereferences
	 * null fields.
	 */
	public void onDisposed() {		
		background.recycle();
		foreground.recycle();
	}

	
	public Level021(boolean isCoba)
	{
		super();
		isCobaMode = isCoba;
	}
	
	@Override
	public void initialize() {
		ImageGallery.initialize("image/level/02");
		super.initialize();
		
		// The player's boom counter and the global score are reset each time this level
		// initializes.
		General.player.boom.boomCounter = 0;
		General.score = 0;
		
		background = new MaruBitmap(ImageGallery.getBitmap("level/00/back.png"));
		foreground = new MaruBitmap(ImageGallery.getBitmap("level/00/front.png"));

		middleLayer = new Layer();		
		updateLayer = new Layer();
		schedule = new Schedule();
		
		// The name board is a single-frame sprite (a 1 by 1 grid) fixed at (0, 88).
		papan = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/00/papan_nama.png"), 1, 1));
		papan.setPosition(0, 88);
		
		// Must come last, because onReset uses middleLayer, updateLayer and schedule, which stay
		// null until the lines above assign them.
		onReset();
	}

	@Override
	public void onDraw() {
		// Backdrop, foreground and board are drawn before the shadows and enemies of middleLayer,
		// so those appear on top. While paused none of this is drawn and time keeps its last
		// value.
		if(!isPaused){	
			// opaque black
			General.canvas.drawColor(-16777216);
			background.onDraw();	
			foreground.onDraw();
			papan.onDraw();
			drawShadow(middleLayer);
			middleLayer.onDraw();
			
			time = schedule.getCurrentTime();
		}
		
		super.onDraw();
	}

	@Override
	public void onUpdate() {
		// Nothing here advances while paused, so scheduled boss appearances wait, but
		// super.onUpdate still runs.
		if (!isPaused) {
			schedule.onUpdate();
			middleLayer.onUpdate();
			updateLayer.onUpdate();	
		}

		super.onUpdate();
	}

	
	/**
	 * Called from the runnables registered in setupWaves, and each call adds one more DuelBoss
	 * through duelBoss.
	 */
	public void showBoss()
	{
		
		Level021.this.prepareVariable(null, null, null, 113);				
		new MaruAnimatedSprite(ImageGallery.getBitmap("level/02/boar.png"), 4, 11, 1f).setScale(0.29f);
		duelBoss();
	}


	@Override
	public void onDown(MotionEvent event) {
		final int x, y;
		// Screen pixels are divided by the width and height ratios to get level coordinates. They
		// are final so the Runnable can capture them.
		x = (int) (event.getX() / General.widthRatio);
		y = (int) (event.getY() / General.heightRatio);
		
		Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				// The base handler gets the touch first and a true result ends handling.
				// Otherwise, when not paused, handleShot tests the point against middleLayer.
				if (Level021.this.onDown(x, y, middleLayer))
					return;
				if (isPaused)
					return;
				if (!handleShot(x, y, middleLayer))
					return;
			}
		});
		thread.start();
	}


	@Override
	public void onSlash(ArrayList<Point> pathPoints) {
	}

	

	/*************************************************** START Setup (game mode)  ****************************/
	@Override
	public void onFinish() {

	}

	@Override
	public void onReset() {
		// Objects still in middleLayer are recycled before the layer itself is reset.
		recycleLayer(middleLayer);
		
		middleLayer.onReset();		
		updateLayer.onReset();
		schedule.onReset();
				
		// Idle time, lastUpdateTime of -1 and time of 0 return timing to its starting state, and
		// the boss health bar is hidden.
		idleTime = 0;
		lastUpdateTime = -1;
		
		isFinish = false;
		
		time = 0;
		
		bossHealthBar.setVisible(false);
	}

	@Override
	public void onStart() {
		// ENEMY_LIFE_MAX is set before setupWaves so it is already in place when the bosses are
		// scheduled.
		ENEMY_LIFE_MAX = 1;
		setupWaves();
		isAlreadyStart = true;
	}
	
	
	public void setupWaves() {
		// Two boss appearances go on the same Schedule: one through registerRunnable at 30 and one
		// through registerSpecialAppear at 0.
		schedule.registerRunnable(30, new Runnable() {
			@Override
			public void run() {
				Level021.this.showBoss();
			}
		});
		
		SoundGallery.playMusic(R.raw.gameplay);
		
		if(!isCobaMode)
		{
			schedule.registerSpecialAppear(0, new Runnable() {
				@Override
				public void run() {
					Level021.this.showBoss();		
				}
			});
		}
		else
		{
			schedule.registerSpecialAppear(0, new Runnable() {
				@Override
				public void run() {
					Level021.this.showBoss();		
				}
			});
		}
	}

	@Override
	public void setAfterSmashed(boolean isAfterSmashed) {
		setAfterSmashed(isAfterSmashed, middleLayer);
	}
	
	/******************************************* END **********************************/


	public Point newKe (Point dari, Point ke, int tolerancy){
		// Picks a random x within tolerancy of the midpoint between dari.x and ke.x, then returns
		// the point at that x on the line through dari and ke. Example: with dari (10,20), ke
		// (30,60) and tolerancy 5, coa is 20 and x falls in 15..24. For x = 20, y = (10*40 +
		// (600-200))/20 = 40. tolerancy must be positive for nextInt, and dari.x must differ from
		// ke.x or the integer division throws.
		Random theR = new Random();
		int x1,y1,x2,y2,x,y,coa;
		x1 = dari.x;
		x2 = ke.x;
		y1 = dari.y;
		y2 = ke.y;
		coa = ((ke.x-dari.x)/2)+dari.x;
		x = theR.nextInt(tolerancy*2)+coa-tolerancy;
		y = ((x-x1)*(y2-y1)+(y1*x2-y1*x1))/(x2-x1);
		Point newke = new Point (x,y);
		
		Log.i("wojkdf", "R: "+((x-x1)/(x2-x1)*(y2-y1)+y1)+"I :"+y);
		Log.i("AREYOUJIMIRAY", "dari: "+dari.x+","+dari.y+" ;ke: "+ke.x+","+ke.y+";H: "+newke.x+","+newke.y+";");
		return newke;
	}

	
	/**
	 * Chooses a color kind from the schedule time in milliseconds. Before 10 s it is only black;
	 * up to 50 s black or blue at even odds; up to 80 s black, blue or green at a third each; up
	 * to 100 s green or blue; after that green. At 60000 ms with r2 = 2 the result is greenKind.
	 */
	private int randomColor(){
			Random r = new Random();
			int r1 = r.nextInt(2);
			int r2 = r.nextInt(3);
			int color;
			if(schedule.getCurrentTime()<10*1000)
				color=blackKind;
			else if(schedule.getCurrentTime()<50*1000 && schedule.getCurrentTime()>=10*1000){
				if(r1 == 0){
				color= blackKind;
				}
				else{
					color= blueKind;
				}
			}
			else if(schedule.getCurrentTime()<80*1000 && schedule.getCurrentTime()>=50*1000){
				if(r2==0){
				color = blackKind;
				}
				else if (r2==1){
					color = blueKind;
				}
				else{
					color = greenKind;
				}
			}
			else if(schedule.getCurrentTime()<100*1000 && schedule.getCurrentTime()>=80*1000 ){
				if(r1 == 0){
				color= greenKind;
				}
				else{
					color= blueKind;
				}
			}
			else{color = greenKind;}
			return color;
	}
	
	
	public void duelBoss()
	{
		// The sprite sheet has 4 by 11 frames, and the boss is final so the end Runnable can reach
		// it.
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/02/boar.png"), 4, 11, 1f);
		
		final DuelBoss boss = new DuelBoss(mas);
		
		boss.setPosition(100, 100);
		// The Runnable passed to blank returns the boss's sprite to animatedPool and takes the
		// boss out of middleLayer.
		boss.preHit(true, speed,0f,0f, 2)
				  .idle(5000, false)
				  .hitRange(true)
				  .blank(new Runnable(){						
					@Override
					public void run() {
						Level021.this.animatedPool.recycleOldAnimated(boss.mas);
						Level021.this.middleLayer.remove(boss);						
					}
				});
		
		middleLayer.add(boss);
		

	}
}
