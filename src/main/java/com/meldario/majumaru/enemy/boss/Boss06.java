/*
 * Runs a spider boss that drops from above on a web, attacks, and climbs back out. onUpdate waits
 * for an empty modifier queue, a recharged pool and free schedule time. It then flips a coin
 * between a real drop, which is hittable with melee, and a short fake dip that can't be hit. Each
 * sequence moves the boss into the level's near layer for its duration and back into
 * dalamRumahLayer at the end. The separate spiderWeb object is animated alongside the boss and
 * drawn only while isDrawingWeb is set. hit draws on the level's shared health bar, and any
 * non-lethal hit sends the boss through a fall-and-climb exit.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.SpiderMan;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level6;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

/***
 * Boss Laba-laba
 */
public class Boss06 extends SpiderMan{
	/**
	 * Web sprite moved with its own MoveModifiers; it is updated and drawn only through this boss.
	 */
	MovingObject spiderWeb;
	/**
	 * Toggled by the sequences and by web move callbacks; it gates both update and draw of the
	 * web.
	 */
	boolean isDrawingWeb = false;
	
	boolean masukDariKiri;
	boolean keluarKeKiri;
	/**
	 * Only ever set to ONSCREEN, by the real-drop branch.
	 */
	int locationState;
	
	public static final int DISAPPEARTIME = 300;
	//LAYER
	public static final int ONSCREEN = 0;
	public static final int NEAR  = 1;
	public static final int BUSHES = 2;
	
	public static Point ON_SCREEN_KIRI_CABUT = new Point(-600, 320);
	public static Point ON_SCREEN_KANAN_CABUT = new Point(600, 320);
	public static Point ON_SCREEN_KIRI_MUNCUL = new Point(-200, 100);
	public static Point ON_SCREEN_KANAN_MUNCUL = new Point(300, 100);
	
	boolean isBlinking;
	/**
	 * Open only from landing until the melee hit ends in showOnScreen; the fake dip leaves it
	 * closed.
	 */
	boolean canBeHit;
	
	
	Level6 level;
	
	/**
	 * The own health bar is hidden because HP lives in level.bossHealthBar.
	 */
	public Boss06(MaruAnimatedSprite mas,MovingObject spiderWeb,int health, Level6 level) {
		super(mas, health);
		this.spiderWeb = spiderWeb;
		this.level = level;
		healthbar.setVisible(false);
		selfBlink = new BlinkModifier(0,0,0,0);
	}
	
	@Override
	public void onDead() {
		// Raises the stored maxlevel to at least 6 without lowering a higher value, creating new
		// stats if none are read.
		General.score += 5000;
		General.player.boom.boomCounter++;
		Bonus bonus = FileUtil.readBonusStat();
		if(bonus == null)bonus = new Bonus();
		if(bonus.maxlevel < 6)bonus.maxlevel = 6;
	
		FileUtil.writeBonusStat(bonus);
		MaruManager.showNextView();
	}	
	
	@Override
	public void onDraw() {
		// The web is drawn first, so the boss sprite covers it.
		if(this.isDrawingWeb){
			spiderWeb.onDraw();
		}
		super.onDraw();
	}
	BlinkModifier selfBlink;
	@Override
	public void onUpdate() {
		if(isDrawingWeb)spiderWeb.onUpdate();
		if(isBlinking)selfBlink.onUpdate();
		
		if(!stillHasModifiers()){
			// Unlike the state reset in the other boss, these resets happen only when a new
			// sequence is about to start.
			if(level.animatedPool.isFullyRecharged() && level.schedule.inFreeTime()){
				
				isBlinking = false;
				canBeHit = true;
				clearModifiers();
				if(selfBlink != null)selfBlink.stop();
			
				
				mas.setVisible(true);
				isDrawingWeb = false;
					
				if(level.randomNumber.nextBoolean()){
					locationState = ONSCREEN;
					showOnScreen();
				}
				else showOnScreenIseng();
				
			}
			
		}
		super.onUpdate();
		healthbar.onUpdate();
	}
	
	
	
	public void showOnScreen(){
		
		mas.setScale(1f);
		
		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri = level.randomNumber.nextBoolean();
		
		// The start is above the screen at y -300, near x 130 by level.toleranX with 130. The boss
		// drops straight down to y 0 at the same x.
		final Point dari = level.toleranX(new Point(130, -300), 130);
		final Point ke = new Point(dari.x, 0);
		
		
		canBeHit = false;
		// The layer swap happens at once, not as a queued step, so the boss is in the near layer
		// before its drop begins.
		level.dalamRumahLayer.remove(Boss06.this);
		level.nearLayer.add(Boss06.this);

		// The web lowers from -620 to -350 over the same 400 ms as the boss's drop, so both move
		// together.
		blank(new Runnable(){

			@Override
			public void run() {				
				isDrawingWeb = true;				
				spiderWeb.setPosition(new Point(dari.x, -620));//ceiling
				spiderWeb.addModifier(new MoveModifier(new Point(dari.x, -620),new Point(dari.x,-350), 400));
				
				setPosition(dari);				
			}
			
		})	
		.move(dari, ke, 400, !masukDariKiri)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = true;								
			}
			
		})
		.blink(400, !masukDariKiri)
		.hitMelee(!masukDariKiri)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = false;
				// Pulls the web back up from the boss's current x and switches web drawing off
				// once it is fully raised.
				spiderWeb.addModifier(new MoveModifier(new Point(mas.getX(), -350),new Point(mas.getX(),-620), 400){
										
					public void onFinish(){					
						isDrawingWeb = false;						
					}
					
				});
				
			}
			
		})
		.move(ke, dari, 400, !keluarKeKiri)
		.idle(300,!keluarKeKiri)//exit
		.blank(new Runnable(){

			@Override
			public void run() {
				
				// Final step returns the boss to dalamRumahLayer, which the next sequence's start
				// relies on removing it from.
				level.dalamRumahLayer.add(Boss06.this);
				level.nearLayer.remove(Boss06.this);
			}			
		});		
		
	}

	
	/**
	 * Fake drop: it dips only from y -250 to -200 with no web, and canBeHit stays false
	 * throughout.
	 */
	public void showOnScreenIseng(){
		
		mas.setScale(1f);
		
		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri = level.randomNumber.nextBoolean();
		
		
		final Point dari = level.toleranX(new Point(150,-250), 150);
		final Point ke = new Point(dari.x, -200);
		
		
		canBeHit = false;
		level.dalamRumahLayer.remove(Boss06.this);
		level.nearLayer.add(Boss06.this);
		
		
		move(dari, ke, 200, !masukDariKiri)
		.idle(300,!keluarKeKiri)
		.move(ke, dari, 300, !keluarKeKiri)				
		.idle(300,!keluarKeKiri)
		.blank(new Runnable(){

			@Override
			public void run() {
				
				level.dalamRumahLayer.add(Boss06.this);
				level.nearLayer.remove(Boss06.this);				
			}			
		});
		
	}
	
	
	@Override
	public boolean isAlive() {
		return level.bossHealthBar.getHP()>0;
	}
	
	@Override
	public boolean hit(int dec) {
		final boolean isLastAnimating = mas.isAnimate();
		if(!canBeHit)return false;
		
		if( modifierCounter >= modifierCount)return false;				
		
		// Here the queue check comes before the hurt frame, so a late hit changes nothing.
		mas.setFrame(2);
		int result = 0;
		// A hit during the blink step costs 3 HP and plays its own sound.
		boolean isCritical = modifierList.get(modifierCounter).getName().equals("SpiderMan.blink")? true : false;
			
		
		if(isCritical){
			result = level.bossHealthBar.decreaseHP(3);
			SoundGallery.playSound(SoundGallery.kalongFall);
			Logcat.debug("Decrease 3");
		}else{
			result = level.bossHealthBar.decreaseHP(dec);
			Logcat.debug("Modifier name : "+modifierList.get(modifierCounter).getName());
		}
		
		// Lethal hit: the queue becomes a 200 ms idle that calls onDead, followed by the old last
		// step.
		if(result == 0){
			Modifier modifier = modifierList.get(modifierCount - 1);
			clearModifiers();
			addModifier(new IdleModifier(200){

				public void onStart(){}
				
				public void onFinish(){
					Boss06.this.onDead();
				}
				
			});
			addModifier(modifier);
		}		
		else if(result > 0){
			insertModifier(modifierCounter , new IdleModifier(200){

				@Override				
				public void onFinish() {
					mas.setAnimate(isLastAnimating);
					// Gives the interrupted step back the 200 ms taken by the stagger.
					if(modifierCounter < modifierList.size())modifierList.get(modifierCounter).difference += 200;
					cancelForceIdle();
					
					// Every non-lethal hit, critical or not, ends in the exit sequence.
					quicklyExitField();
					
				}
				
			});
			canBeHit=false;
		}
		
		return true;
	}
	
	/**
	 * Drops any remaining steps and queues a fall off the bottom, a web drop, a 1500 ms hang, a
	 * climb back to y -180 and then hiding. Appear times are registered with the schedule at the
	 * end.
	 */
	private void quicklyExitField(){
		isDrawingWeb = true; 
		
		spiderWeb.addModifier(new MoveModifier(new Point(mas.getX(),-370), new Point(mas.getX(),-500),800){
			public void onFinish(){					
				isDrawingWeb = false;						
			}
			
		});
		
		clearModifiers();
		
		// The start and end points here are read when quicklyExitField runs, not when the step
		// begins.
		moveWithoutAnimate(new Point(mas.getX(), mas.getY()), new Point(mas.getX(), 500) ,1000,true)
		.blank(new Runnable(){

			@Override
			public void run() {			
				isDrawingWeb = true;
				// Inside the runnable the boss position is read at run time, after the fall, so
				// the web starts where the boss landed.
				spiderWeb.setPosition(new Point(mas.getX(), mas.getY()));				
				spiderWeb.addModifier(new MoveModifier(new Point(mas.getX(), mas.getY()), new Point(mas.getX(), 0), 1000));
				
			}
			
		})
		.idle(1500, false)
		.blank(new Runnable(){

			@Override
			public void run() {
				
				spiderWeb.addModifier(new MoveModifier(new Point(spiderWeb.getX(), spiderWeb.getY()), new Point(spiderWeb.getX(), -500), 500){
					public void onFinish(){					
						isDrawingWeb = false;						
					}					
				});
				
				setFrame(0);
				
			}
			
		})
		.moveWithoutAnimate(new Point(mas.getX(), 320), new Point(mas.getX(), -180) , 500, true)
		.blank(new Runnable(){

			@Override
			public void run() {				
				level.schedule.registerAppearRelativeTime(1000,2000,4000,6000,7000,8500,10000);
				mas.setVisible(false);				
				
			}
			
		});
		
	}

	/**
	 * Builds a fresh self-blinking modifier aimed at this boss; onUpdate advances it while
	 * isBlinking is set and stops it before the next sequence.
	 */
	private void blinking(){
		selfBlink = new BlinkModifier(0,0,200,3000);
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);
		
		isBlinking = true;
	}
	
}
