/*
 * Base class for game levels, built on View. initialize registers the three enemy sprite
 * generators, loads the pause and bomb images and the combo counter, and writes a profile snapshot
 * of the player's state. Touches enter through onDown: while running, a tap collects a banana,
 * fires a bomb or opens the pause menu; while paused, a tap picks a pause item or resumes.
 * handleShot and handleSlash both go through handleClick, which damages the enemy under the point
 * and can spawn a hit sprite and a banana. onUpdate and onDraw branch on isPaused, and
 * prepareVariable picks each new enemy's speed, sprite kind and entry and exit points for
 * subclasses.
 */
package com.meldario.majumaru.level;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.StopWatch;
import com.meldario.majumaru.component.AnimatedPool;
import com.meldario.majumaru.component.BossHealthBar;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.Enemy;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.image.VolatileSprite;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.overlay.Kombo;
import com.meldario.majumaru.util.FileUtil;
import com.meldario.majumaru.util.Profile;
import com.meldario.majumaru.view.IngameOptionsView;
import com.meldario.majumaru.view.View;
import com.meldario.majumaru.view.transition.TutorialView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public abstract class Level extends View{

	MaruBitmap menuPaused;
	MaruBitmap pauseIcon;
	
	private Title title;
	public Title bossTitle;
	
	protected boolean scoreShow;
	
	public boolean isPaused;
	/**
	 * Holds -1 until the first paused frame records a wall-clock baseline; initialize and resume
	 * reset it so time spent running is never counted as paused time.
	 */
	long lastUpdateTimeForPause =-1;
	
	/**
	 * Short-lived effect sprites that are updated and drawn each running frame; every access locks
	 * the list itself, and finished sprites are moved through toBeRemoved so the list is not
	 * changed while it is being indexed.
	 */
	ArrayList<VolatileSprite>volatiles;
	Queue<VolatileSprite>toBeRemoved;
	
	//opening
	protected boolean isAlreadyStart;
	MaruBitmap menu;
	

	
	long time;
	public StopWatch player = new StopWatch();
	public StopWatch enemy = new StopWatch();
	/**
	 * Generator ids returned by animatedPool.setNewGenerator in initialize; prepareVariable turns
	 * a speed tier into one of these.
	 */
	public int blueKind;
	public int blackKind;
	public int greenKind;
	long idleTime=0;
	
	/**
	 * Stays -1 until the first onUpdate, so that frame measures zero elapsed time; it only
	 * advances on frames that are not paused.
	 */
	long lastUpdateTime = -1;
	public Random randomNumber;
	
	public Kombo kombo;
	
	public ArrayList<MovingObject> senjataYangKeTancep;
	
	/**
	 * Draws 0..25 and compares it with the level: a value up to the level gives 3, up to twice the
	 * level gives 2, else 1. For level 5, values 0-5 give 3 (6 in 26), 6-10 give 2 (5 in 26) and
	 * 11-25 give 1. Level 1 always gives 1, and a level of -1 can never pass either test, so it
	 * also gives 1.
	 */
	public int getRandomSpeed(int currentLevel) {
		if(currentLevel==1) {
			return 1;
		}

		int speed=1;
		int nilaiRandom = randomNumber.nextInt(26);
		if(nilaiRandom <= currentLevel) {
			speed=3;
		}else if(nilaiRandom<= currentLevel*2) {
			speed=2;
		}
		return speed;
	}
	/**
	 * Returns 0 to batas-1; Random.nextInt throws IllegalArgumentException unless batas is
	 * positive.
	 */
	public int getRandomNumber(int batas) {
		return randomNumber.nextInt(batas);
	}
	
	protected int ENEMY_LIFE_MAX;
	
	private MaruBitmap bgPause;
	private MaruBitmap optionPause;
	private MaruBitmap mainMenuPause;
	private MaruBitmap quitPause;
	/**
	 * Highlight that slides behind a chosen pause item; it is parked at (5000, 5000) when idle,
	 * and onDown reads x == 5000 as meaning no selection is in progress.
	 */
	private MovingObject scrollPause;
	
	public BossHealthBar bossHealthBar;
	
	/**
	 * animatedPool must already be set through setAnimatedPool, because the generators are
	 * registered on it here before onStart is called on it.
	 */
	@Override
	public void initialize() {
		General.player.loadImages();
		
		// Seeded from the game clock, so every random choice in this level (speeds, sides, jitter)
		// follows from that value.
		randomNumber = new Random(General.currentTimeMillis);
		
		bossHealthBar = new BossHealthBar();
		
		MaruAnimatedSprite blackSample = new MaruAnimatedSprite(ImageGallery.getBitmap("common/black.gif"), 2, 7,1);
		MaruAnimatedSprite blueSample = new MaruAnimatedSprite(ImageGallery.getBitmap("common/blue.gif"), 2, 7,1);
		MaruAnimatedSprite greenSample = new MaruAnimatedSprite(ImageGallery.getBitmap("common/green.gif"), 2, 7,.5f);
		
		blackKind  =  animatedPool.setNewGenerator(blackSample);
		blueKind =  animatedPool.setNewGenerator(blueSample);
		greenKind = animatedPool.setNewGenerator(greenSample);
		
		animatedPool.onStart();
		
		volatiles = new ArrayList<VolatileSprite>();
		
		senjataYangKeTancep = new ArrayList<MovingObject>();
		
		// di bwahnya ini pause
		this.toBeRemoved  = new LinkedList<VolatileSprite>();
		menuPaused = new MaruBitmap(ImageGallery.getBitmap("image/common/menu-pause.png"));
		pauseIcon = new MaruBitmap(ImageGallery.getBitmap("image/common/pause.png"));
		menu = new MaruBitmap(ImageGallery.getBitmap("image/common/Ingame/Menu.png"));
		
		pauseIcon.setPosition(122, 130);
		menuPaused.setPosition(332, 0);
		menu.setPosition((480)- menu.getWidth(), 0);
		
		new MaruBitmap(ImageGallery.getBitmap("image/common/unselect-option.png"));
		new MaruBitmap(ImageGallery.getBitmap("image/common/select-option.png"));
		
		new MaruBitmap(ImageGallery.getBitmap("image/common/unselect-main-menu.png"));
		new MaruBitmap(ImageGallery.getBitmap("image/common/select-main-menu.png"));

		
		new MaruBitmap(ImageGallery.getBitmap("image/common/unselect-quit.png"));
		new MaruBitmap(ImageGallery.getBitmap("image/common/select-quit.png"));
		
			bgPause = new MaruBitmap(ImageGallery.getBitmap("common/Pause/BG.jpg"));
			optionPause =  new MaruBitmap(ImageGallery.getBitmap("common/Pause/option-select.png"));
			optionPause.setPosition(378, 19);
			
			mainMenuPause =  new MaruBitmap(ImageGallery.getBitmap("common/Pause/Select-main-menu.png"));
			mainMenuPause.setPosition(348, 49);
			
			quitPause =  new MaruBitmap(ImageGallery.getBitmap("common/Pause/quit-select.png"));
			quitPause.setPosition(388, 77);
			
			scrollPause = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("common/Pause/select-scroll.png"),1,1));
			// Parked off-screen until a pause item is chosen.
			scrollPause.setPosition(5000, 5000);
			
			// Bomb fire effect; it stays hidden until doBoom succeeds in onDown, and its animation
			// callback hides it again.
			fireMas = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("common/api2.png"),5,6,3));
			fireMas.setPosition(90, 40);
			fireMas.setVisible(false);
			
			isPaused =false;
			
			// Clears paused time accumulated earlier so the pause branch of onUpdate starts
			// counting from zero for this level.
			General.differences =0;
			lastUpdateTimeForPause = -1;
			kombo = new Kombo();
			kombo.initialize();
			
			pisangGoreng = new ArrayList<MovingObject>();
			
			if( !(this instanceof TutorialView))
				SoundGallery.stopMusic();
			
			title = new Title(true);
			
			// Snapshot of player and progress flags taken at level start and written to storage;
			// the reference is dropped once it is written.
			General.lastProfile  = new Profile();
			General.lastProfile.boomCount = General.player.boom.boomCounter;
			General.lastProfile.healthPoint = General.player.getLife();
			General.lastProfile.level= this.getCurrentLevel();
			General.lastProfile.score = General.score;
			
			General.lastProfile.tidakKenaPukulSamaSekali = General.tidakKenaPukulSamaSekali;
			General.lastProfile.diLevel9TidakPakaiBoom = General.diLevel9TidakPakaiBoom;
			
			General.lastProfile.isTamat = General.isTamat;
			
			FileUtil.writeProfile(General.lastProfile);
			
			Logcat.debug("Writing last Profile score : " + General.score);

			General.lastProfile = null;
			// Uses the level reported by General.currentLevel; getCurrentLevel gives -1 for any
			// class other than Level1 to Level10, so the score is hidden there.
			if(General.currentLevel.getCurrentLevel()>0) {
				scoreShow = true;
			}
			else {
				scoreShow = false;
			}
	}
	
	/**
	 * Resolved by instanceof in order, so a subclass of LevelN also reports N; every other Level
	 * subclass gets -1.
	 */
	public int getCurrentLevel() {
		if(this instanceof Level1) {
			return 1;
		}else if(this instanceof Level2) {
			return 2;
		}else if(this instanceof Level3) {
			return 3;
		}else if(this instanceof Level4) {
			return 4;
		}else if(this instanceof Level5) {
			return 5;
		}else if(this instanceof Level6) {
			return 6;
		}else if(this instanceof Level7) {
			return 7;
		}else if(this instanceof Level8) {
			return 8;
		}else if(this instanceof Level9) {
			return 9;
		}else if(this instanceof Level10) {
			return 10;
		}
		
		return -1;
	}
	
	/**
	 * Shifts only x by nextInt(2t) - t, which is -t to t-1; with t = 10 the offset lies in -10..9.
	 * A null point passes through, and t must be at least 1 or nextInt throws.
	 */
	public Point toleranX(Point value , int toleransi) {
		if(value == null){
			return null ;
		}
		int kuyel =randomNumber.nextInt(toleransi *2) - toleransi;
		return new Point(value.x + kuyel, value.y);
	}
	
	public AnimatedPool animatedPool;
	public void setAnimatedPool(AnimatedPool animatedPool) {
		this.animatedPool = animatedPool;
	}
	
	
	//ABSTRACT STUFF
	public abstract void onSlash(ArrayList<Point> trailData);

	public abstract void onFinish();
	
	public abstract void onStart();
	
	public abstract void setAfterSmashed(boolean isAfterSmashed);
	
	/**
	 * a shot hits with damage 1; plays the miss sound when nothing is hit
	 * */
	public boolean handleShot(int x , int y , Layer layer) {
		boolean kena = handleClick(x, y, layer, 1);
		if(!kena) {
			
			SoundGallery.playSound(SoundGallery.piauMeleset);
		}
		
		
		return kena;
	}
	
	/**
	 * returns true if an enemy on the layer was at the clicked point
	 * */
	public boolean handleClick(int x , int y , Layer layer, int howMuch) {
		// Locks the layer and scans from its last element down, so the last-added enemy under the
		// point is the one taken. The first enemy found ends the search and returns true even when
		// it is already dead, so a dead enemy still absorbs the click; objects that are not Enemy
		// are skipped.
		synchronized (layer) {
			
			for(int i=layer.size()-1; i>=0; i--) {
				
				MovingObject peoples = layer.get(i);
				if(peoples instanceof Enemy
					&& peoples.isClicked(x, y)) {
					
					
					Enemy enemy = (Enemy) peoples;
					if(enemy.isAlive()) {
						boolean kena =enemy.hit(howMuch) ;
						
						// Only damage 1 (handleShot) makes a hit sprite and sound; handleSlash
						// passes 2 and makes none.
						if(howMuch==1) {
							
							MaruBitmap bitmap ;
							
							// An enemy at scale 0.25 or below gets the distant-hit image and kunai
							// sound instead of the near one.
							if(enemy.getScale()<=.25) {
								bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/hit-jauh.png"));
								SoundGallery.playSound(SoundGallery.kunaiKena);
							}else {
								bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/hit2.png"));
								SoundGallery.playSound(SoundGallery.piauKena);
							}

							VolatileSprite vos = new VolatileSprite(bitmap, 1000);
							
							// Centres the sprite on the enemy: an enemy at x 100 with width 60 and
							// a 20-wide bitmap puts the sprite at 100 + 30 - 10 = 120.
							float titik_x = enemy.getX()+enemy.mas.getWidth()/2f-bitmap.getWidth()/2;
							float titik_y = enemy.getY()+enemy.mas.getHeight()/2f-bitmap.getHeight()/2;
							
							vos.setPosition(titik_x, 
											titik_y );
							
							General.currentLevel.addVotatileSprite(vos);
							
						}
						
						// every fifth combo hit drops a fried banana
						if(kena &&  kombo.expose() % 5 == 0 &&	General.currentLevel.getCurrentLevel() >= 0) {
							// The banana starts at the enemy's centre and rises 30 px over 500 ms;
							// onDown checks pisangGoreng for taps that collect it.
							Bitmap bb = ImageGallery.getBitmap("image/common/Ingame/pisang.png");
							MovingObject mojek = new MovingObject(new MaruAnimatedSprite(bb, 1, 1));
							int kordiX =(int) ( enemy.getX()+enemy.mas.getWidth()/2f-bb.getWidth()/2);
							int kordiY = (int) (enemy.getY()+enemy.mas.getHeight()/2f-bb.getHeight()/2);
							mojek.setPosition(kordiX, kordiY);
							mojek.addModifier(new MoveModifier(kordiX, kordiY, kordiX, kordiY - 30, 500));
							pisangGoreng.add(mojek);
						}
						
						return true;
					}else{
						return true;
					}
				
				}
		}
		}
		
		return false;
	}
	
	/**
	 * Deals 2 damage through handleClick; unlike handleShot it plays no miss sound and shows no
	 * hit sprite.
	 */
	public boolean handleSlash(Point rect, Layer layer) {
		
		
		if(handleClick(rect.x, rect.y, layer, 2)) {
			
			Logcat.debug("__ON_COM");
			return true;
		}
		
	
		
		return false;
	}
	
	
	MovingObject fireMas;
	/**
	 * While running, a tap on the menu button pauses; otherwise a tapped banana is collected
	 * first, then a bomb is tried, and false is returned if neither happens. While paused, every
	 * tap returns true.
	 */
	public boolean onDown(int x,int y,Layer ...layers) {
		if(!isPaused) {
			if(!menu.isInside(x, y)) {
				
				/** if it hit the glowing piangoreng */
				
				for(int i=0; i<pisangGoreng.size(); i++) {
					if(pisangGoreng.get(i).isClicked(x, y)) {
						synchronized (pisangGoreng) {
							// Collecting gives 10 life and floats a +10 sprite centred on the
							// banana and 20 px higher before the banana is removed.
							MaruBitmap bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/Ingame/+10-hp.png"));

							VolatileSprite vos = new VolatileSprite(bitmap, 1000);
							
							float titik_x = pisangGoreng.get(i).getX()+pisangGoreng.get(i).mas.getWidth()/2f-bitmap.getWidth()/2;
							float titik_y = pisangGoreng.get(i).getY()+pisangGoreng.get(i).mas.getHeight()/2f-bitmap.getHeight()/2-20;
							
							vos.setPosition(titik_x, 
											titik_y );
							
							General.currentLevel.addVotatileSprite(vos);
							pisangGoreng.remove(pisangGoreng.get(i));
							General.player.increaseLife(10);
							return true;
						}
					}
				}
				
				// doBoom decides whether a bomb fires here; when it does, the fire effect is shown
				// and hidden again by the animation callback.
				if(General.player.doBoom(x, y)) {
					fireMas.setVisible(true);
					
					fireMas.animate(100, 0, 27, new Runnable() {
						
						@Override
						public void run() {
							fireMas.setVisible(false);
						}
					});
					
					// The old chain is cleared first. The four 100 ms IdleModifiers call boom
					// seven times in total (at start and finish of the first three, only at start
					// of the last), separated by 500 ms idle modifiers, so one bomb can deal up to
					// 7 damage to each enemy that stays alive.
					fireMas.clearModifiers();
					fireMas.addModifier(new IdleModifier(100) {

						@Override
						public void onStart() {
							boom(layers);
						}

						@Override
						public void onFinish() {
							boom(layers);
						}
							
						
						
					}).addModifier(new IdleModifier(500))
					.addModifier(new IdleModifier(100) {

						@Override
						public void onStart() {
							boom(layers);
						}

						@Override
						public void onFinish() {
							boom(layers);
						}
							
						
						
					}).addModifier(new IdleModifier(500))
					.addModifier(new IdleModifier(100) {

						@Override
						public void onStart() {
							boom(layers);
						}

						@Override
						public void onFinish() {
							boom(layers);
						}
							
						
						
					}).addModifier(new IdleModifier(500))
					.addModifier(new IdleModifier(100) {

						@Override
						public void onStart() {
							boom(layers);
						}
							
						
						
					});
					return true;
				}
				
				
			}else {
				
				// pause condition
				pause();
				
				return true;
			}
		}else {
			// Each item is chosen by its image or by its row at x >= 342 while the scroll is
			// parked: option rows y 11-40, main menu y 41-70, quit y 69-98. Main menu is tested
			// first, so y 69 and 70 pick it. The scroll slides from x 480 to 342 in 200 ms, waits
			// 200 ms, then acts.
			if( optionPause.isInside(x, y) 
					|| 	(x>=342 && y>=11 && y<41 && scrollPause.getX() == 5000)) {
				scrollPause.addModifier(new MoveModifier(480,11,342,11,200) {

					@Override
					public void onFinish() {
						scrollPause.addModifier(new IdleModifier(200) {

							@Override
							public void onFinish() {
								// The current level view is inserted before the options view, then
								// the next queued view is shown.
								MaruManager.insertView(General.currentView);
								MaruManager.insertView(new IngameOptionsView()); 
								
								Logcat.info("Cocoon__ General.queue: " + General.queue);
								
								MaruManager.showNextView();
								scrollPause.setPosition(5000, 5000);
							}
							
						});
					
						
					}
					
				});
				
				return true;
			}else if(mainMenuPause.isInside(x, y) 
					|| (x>=342 && y>=41 && y<71 && scrollPause.getX() == 5000)) {
				
				scrollPause.addModifier(new MoveModifier(480,41,342,41,200) {

					@Override
					public void onFinish() {
						scrollPause.addModifier(new IdleModifier(200) {

							@Override
							public void onFinish() {
								// Pauses the game thread, drops this level's images and the view
								// queue, then goes back to the initial view.
								General.maruThread.isPaused  = true;
								ImageGallery.clearOldLevel();
								MaruManager.clearViews();
								General.maruManager.setInitialView();
								MaruManager.showNextView();
								scrollPause.setPosition(5000, 5000);
							}
							
						});
						
					}
					
				});
				
				return true;
			}else if(  quitPause.isInside(x, y) 
					|| (x>=342 && y>=69 && y<99 && scrollPause.getX() == 5000)) {
				scrollPause.addModifier(new MoveModifier(480,69,342,69,200) {

					@Override
					public void onFinish() {
						scrollPause.addModifier(new IdleModifier(200) {

							@Override
							public void onFinish() {
								// Ends the activity and then the whole process.
								General.maruActivity.finish();
								System.runFinalization();
								System.exit(0);
								scrollPause.setPosition(5000, 5000);
							}
							
						});
					
						
					}
					
				});
				return true;
			}else {
				// A tap outside every item resumes the game and parks the scroll again.
				resume();	
				scrollPause.setPosition(5000, 5000);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Resetting the baseline makes the next pause start a fresh measurement.
	 */
	public void resume() {
			isPaused=false;
			lastUpdateTimeForPause  = -1;
	}
	
	/**
	 * Deals 1 damage to every enemy still alive across all given layers; dead enemies and objects
	 * that are not Enemy are skipped.
	 */
	protected void boom(Layer[] layers) {
		
		for(int i=0; i<layers.length; i++) {
			
			for(int j=0; j<layers[i].size(); j++) {
				
				MovingObject peoples = layers[i].get(j);
				if(peoples instanceof Enemy) {
					Enemy enemy = (Enemy) peoples;
					if(enemy.isAlive())
						enemy.hit(1);
				}
				
				
			}
			
		}
		
	}
	
	/**
	 * Only sets the flag; onUpdate and onDraw switch to their pause branches, and onDown to the
	 * pause menu.
	 */
	public void pause() {
		isPaused =true;
	}
	
	/**
	 * recycle this to enemy animation
	 * */
	public void recycleLayer(Layer layer) {
		for(int i=0; i<layer.size(); i++) {
			MovingObject peoples = layer.get(i);
			animatedPool.recycleOldAnimated(peoples.mas);
		}
	}
	
	/**
	 * speed, kind and the coordinate fields below are filled by prepareVariable for the subclass
	 * to use when it spawns an enemy.
	 */
	protected int speed;
	MovingObject pohon;
	protected int kind;
	/*COORDINATE OBJECT*/
	boolean masukDariKiri;
	boolean keluarKeKiri;
	Point dari;
	Point post1;
	Point post2;

	
	
	boolean isCobaMode;
	public boolean isFinish;
	/**
	 * Set by hitPlayer and cleared by the next onDraw that is not paused, which flashes the screen
	 * red once.
	 */
	public boolean	isHit;
	
	
	public boolean isFinish() {
		return isFinish;
	}
	public void finish() {
		isFinish =true;
	}
	/**
	 * selisih is the time since the last frame that was not paused, and it is passed to each
	 * volatile sprite.
	 */
	@Override
	public void onUpdate() {
		long currentTime = General.currentTimeMillis;
		if(lastUpdateTime == -1) {
			lastUpdateTime = currentTime;
		}
		long selisih = currentTime - lastUpdateTime;
		
		if(!isPaused) {
			
			for(int i=0; i<senjataYangKeTancep.size(); i++) {
				senjataYangKeTancep.get(i).onUpdate();
			}
			
			// Finished sprites are queued and removed after the loop, so indices are not shifted
			// while the loop is still running.
			synchronized (volatiles) {
				for(int i=0; i<volatiles.size(); i++) {
					VolatileSprite vs = volatiles.get(i);
					

					
					vs.onUpdate(selisih);
					
					if(vs.isFinish()){
						toBeRemoved.add(vs);
					}
				}

				while(!toBeRemoved.isEmpty())
					volatiles.remove( toBeRemoved.poll());
			}
			
			lastUpdateTime = currentTime;
			
			General.player.onUpdate();
			fireMas.onUpdate();
			
			synchronized (pisangGoreng) {
				for(int i=0; i<pisangGoreng.size(); i++) {
					pisangGoreng.get(i).onUpdate();
				}
			}
			kombo.onUpdate();
			
			
			// The level title is dropped once finished and is skipped in the tutorial; bossTitle
			// keeps updating until something else sets it to null.
			if(!( this instanceof TutorialView)
					&& title!=null) {
				title.onUpdate();
				if(title.isFinish) {
					title = null;
				}
			}
			if(bossTitle!=null) {
				bossTitle.onUpdate();
			}
			
		}else {

			// the pause scroll animates on real time, not the game clock
			long simpan = General.currentTimeMillis;
			// The game clock is swapped for wall time only around the scroll update and then
			// restored, so no other object sees the change.
			General.currentTimeMillis  = System.currentTimeMillis();
			
			scrollPause.onUpdate();
			

			General.currentTimeMillis = simpan;
			
			// The first paused frame only records a baseline; each later one adds the wall time
			// since the previous frame to General.differences, so frames at 1000 and 1016 ms add
			// 16.
			if(lastUpdateTimeForPause==-1) {
				lastUpdateTimeForPause = System.currentTimeMillis();
				return;
			}else {
				General.differences += System.currentTimeMillis() - lastUpdateTimeForPause;
				lastUpdateTimeForPause = System.currentTimeMillis();
			}
			
		}
		
	}
	
	/**
	 * Locks the same list as onUpdate and onDraw, so a sprite is never added while they are
	 * indexing it.
	 */
	public void addVotatileSprite(VolatileSprite vs) {
		synchronized (volatiles) {
			this.volatiles.add(vs);
		}
	}
	
	
	
	/**
	 * The shadow oval spans the sprite's full width and its lowest tenth of height: a sprite 100
	 * px high whose rect runs from 100 to 200 gets an oval from 190 to 200.
	 */
	protected void drawShadow(Layer layer) {
		ArrayList<MovingObject> moving = layer.getMovingObjects();
		
		for(MovingObject move : moving) {
			if(move.isHasShadow()) {
				
				float distFromTop = move.mas.getHeight();
				move.mas.getWidth();
				
				RectF spriteDestRect = new RectF(move.mas.getDestRect());
				RectF oval = new RectF();
				
				oval.left = spriteDestRect.left ;
				oval.right = spriteDestRect.right ;
				oval.top = spriteDestRect.top + distFromTop*9/10f ;
				oval.bottom = spriteDestRect.bottom ;
				
				General.canvas.drawOval(oval , PaintGallery.shadowPaint);
			}
		}
	}
	
	public void resetPauseLayout() {
		
	}
	
	/**
	 * fireMas is drawn before the full-canvas fills, so a white, red or black fill in the same
	 * frame covers it. The player section at the end runs whether or not the game is paused.
	 */
	@Override
	public void onDraw() {
		fireMas.onDraw();
		
		if(whiteScreen ){
			General.canvas.drawColor(Color.WHITE);
			whiteScreen=false;
		}
		
		if(!isPaused) {
			
			// A one-frame red flash, plus a 100 ms vibration when vibration is enabled.
			if(isHit){
				if(General.isVibrate)
					General.vibrator.vibrate(100);
				General.canvas.drawColor(Color.RED);
				isHit = false;
			}
			for(int i=0; i<senjataYangKeTancep.size(); i++) {
				senjataYangKeTancep.get(i).onDraw();
			}
			
			synchronized (volatiles) {
				for(int i=0; i<volatiles.size(); i++) {
					volatiles.get(i).onDraw();
				}
			}
			
			menu.onDraw();
			
			synchronized (pisangGoreng) {
				for(int i=0; i<pisangGoreng.size(); i++) {
					pisangGoreng.get(i).onDraw();
				}
			}
			kombo.onDraw();
			
			if(!( this instanceof TutorialView)
					&& title!=null) {
				title.onDraw();
			}
			
			if(bossTitle!=null) {
				bossTitle.onDraw();
			}
			
			
			if(scoreShow){
				General.canvas.drawText("Score", 250 ,290 , PaintGallery.BPreplayRedScoreBrd);
				General.canvas.drawText(String.valueOf(General.score), 250 ,310 , PaintGallery.BPreplayRedScoreBrd);
			}
			
			
		}else  {
			General.canvas.drawColor(Color.BLACK);
			
			bgPause.onDraw();
			scrollPause.onDraw();
			optionPause.onDraw();
			mainMenuPause.onDraw();
			quitPause.onDraw();
		}
		
		
		
		// Level0 draws only the player's life, the bonus duels draw nothing for the player, and
		// every other level draws the full player.
		if(this instanceof Level0) {
			General.player.life.onDraw();
		}else if(
				this instanceof BonusDuel01
				|| this instanceof BonusDuel02
					|| this instanceof BonusDuel03) {
			
		}else
			General.player.onDraw();
		
	}
	
	
	/**
	 * Sets isHit so the next frame flashes red; hitPlayerWithoutRedScreen takes the same life
	 * without the flash.
	 */
	public void hitPlayer(int decreaseLife) {
		General.player.decreaseLife(decreaseLife);
		isHit =true;
	}
	
	public void hitPlayerWithoutRedScreen(int decreaseLife) {
		General.player.decreaseLife(decreaseLife);
	}
	
	
	
	boolean whiteScreen;
	
	/**
	 * Passes the flag to every enemy in the given layers, holding each layer's lock while it is
	 * scanned.
	 */
	public void setAfterSmashed(boolean isAfterSmashed , Layer...layers) {
		
		for(int i=0; i<layers.length; i++) {

			Layer layer = layers[i];

			synchronized (layer) {

				for(int j=layer.size()-1; j>=0; j--) {

					MovingObject peoples = layer.get(j);
					if(peoples instanceof Enemy) {
						Enemy enemy = (Enemy) peoples;
						
						enemy.setAfterSmashed(isAfterSmashed);
					}
				}
				
			}
		}
		
	}
	
	public boolean isReady() {
		return isAlreadyStart;
	}
	
	/**
	 * Bananas dropped by handleClick; onUpdate and onDraw lock this list while they walk it.
	 */
	public ArrayList<MovingObject> pisangGoreng;
	
	/**
	 * Speed tier 1, 2 or 3 maps to black, blue or green sprites with speed values 1000, 500 or
	 * 200. Entry and exit sides are chosen by two separate coin flips, so an enemy can leave by
	 * the side it came in. post1 is tengahMuncul with x jittered: (240, 100) with tolerance 20
	 * gives x in 220..259.
	 */
	public void prepareVariable(Point kiriCabut,Point kananCabut, Point tengahMuncul, int toleransiMuncul) {
		

		speed = getRandomSpeed(getCurrentLevel());

		kind = -1;

		if(speed==1) {
			kind= blackKind;
			speed = 1000;
		}else if(speed==2) {
			kind = blueKind;
			speed = 500;
		}else if(speed == 3) {
			kind = greenKind;
			speed = 200;
		}

		masukDariKiri = randomNumber.nextBoolean();
		keluarKeKiri = randomNumber.nextBoolean();

		dari = null;
		post1 = toleranX(tengahMuncul, toleransiMuncul);
		post2 = null;

		if(masukDariKiri) {
			dari = kiriCabut;
		}else {
			dari = kananCabut;
		}

		if(keluarKeKiri) {
			post2 = kiriCabut;
		}else {
			post2 = kananCabut;

		}
	}
	
}
