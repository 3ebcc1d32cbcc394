/*
 * Runs a boss that hops between three depth layers (NEAR, MIDDLE, FAR) and attacks from whichever
 * layer it is in. onUpdate waits until the modifier queue is empty, the level's pool is recharged
 * and the schedule is in free time. It then picks a layer and either queues an exit sequence
 * toward that layer or an attack sequence in the current one. The exit methods walk the boss off
 * one edge, move it between the level's layer lists through masukKe, and set baruKeluar so the
 * next pick attacks in the new layer. hit turns damage from the shared level health bar into
 * either a death sequence or a short stagger, and a critical stagger also blinks the boss and
 * forces it out of the field.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.Kabuto;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level5;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

/***
 * Boss Kobutu 
 */
public class Boss05 extends Kabuto{
	boolean masukDariKiri;
	boolean keluarKeKiri;	
	/**
	 * Set true only after an attack at FAR; it makes the next pick reroll until it is not FAR.
	 */
	boolean upDown;
	
	public static final int DISAPPEARTIME = 1000;
	// LAYER
	public static final int NEAR  = 0;
	public static final int MIDDLE = 1;
	public static final int FAR = 2;
	
	/**
	 * RULER_Y_1 is the y used in MIDDLE and FAR, and RULER_Y_2 is the y used in NEAR.
	 */
	public static final int RULER_Y_1 = 80;
	public static final int RULER_Y_2 = 100;
	
	/**
	 * Layer whose level list holds the boss; masukKe is the only place that changes it.
	 */
	int locationState = NEAR;
	/**
	 * True at start and after every layer change; it forces the next pick to the current layer, so
	 * each arrival is followed by an attack there.
	 */
	boolean baruKeluar = true; 
	
	Level5 level;
	/**
	 * Start point for the next queued move; each sequence's final step replaces it with that
	 * sequence's end point.
	 */
	Point currentPosition;
	
	boolean isBlinking;
	/**
	 * Opened only while an attack sequence holds still after arriving, and closed again before it
	 * walks away; hit ignores everything while it is false.
	 */
	boolean canBeHit;
	
	/**
	 * The boss's own health bar is hidden because HP is kept in level.bossHealthBar. The start
	 * point (-200, RULER_Y_2) is off the left edge on the near ruler.
	 */
	public Boss05(MaruAnimatedSprite mas, int health, Level5 level) {
		super(mas, health);		
		this.level = level;
		healthbar.setVisible(false);
		selfBlink = new BlinkModifier(0, 0, 0, 0);
		currentPosition = new Point(-200, RULER_Y_2);
	}
	
	
	@Override
	public void onDead() {
		// Reads the stored bonus stats, or starts new ones if none are read, and raises maxlevel
		// to at least 5 without lowering a higher value.
		General.score += 4500;
		General.player.boom.boomCounter ++;
		Bonus bonus = FileUtil.readBonusStat();
		if(bonus == null)bonus = new Bonus();
		if (bonus.maxlevel < 5)
			bonus.maxlevel = 5;
		
		FileUtil.writeBonusStat(bonus);
		MaruManager.showNextView();
	}
	
	@Override
	public boolean isAlive() {
		// Life is judged by the level's shared boss bar, not by the health passed to the
		// constructor.
		return level.bossHealthBar.getHP()>0;
	}
	
	/**
	 * Starts as an inert instance from the constructor, so stop can be called before any blink;
	 * blinking replaces it.
	 */
	BlinkModifier selfBlink;
	@Override
	public void onUpdate() {		
		if(isBlinking){
			Logcat.debug("onUpdate isBlinking");
			selfBlink.onUpdate();
		}
		// Once the queue runs dry, any stagger state is reset: blinking stops, the sprite is shown
		// again, and the boss becomes hittable before the next pick.
		if(!stillHasModifiers()){
			Logcat.debug("onUpdate !stillHasModifiers");
			isBlinking = false;
			canBeHit = true;
			clearModifiers();
			mas.setVisible(true);
			if(selfBlink != null)selfBlink.stop();
			
			// No new sequence is queued until both level conditions hold, so the boss can stand
			// idle across many frames.
			if(level.animatedPool.isFullyRecharged() && level.schedule.inFreeTime()){

				int randomLayer = level.randomNumber.nextInt(3);//PENTING 3 layer saja
				
				// after showing at FAR, the next pick must not be FAR again
				while(upDown && randomLayer == FAR ){
					randomLayer = level.randomNumber.nextInt(3);
				}					
				// Cleared right after use, so only the pick that directly follows a FAR attack is
				// restricted.
				upDown = false;
				
				// First run: baruKeluar is true and locationState is NEAR, so the pick becomes
				// NEAR and the boss attacks from its off-screen start at (-200, RULER_Y_2).
				if(baruKeluar){
					Logcat.debug("baru keluar");
					randomLayer = locationState;
				}
				
				// Example: the boss is in NEAR and the pick is FAR, so keluarKe(FAR) runs and
				// baruKeluar turns true. The next free pick is forced to FAR and runs
				// showFarAggressive, which sets upDown.
				switch(randomLayer){									
					case NEAR:
						Logcat.debug("NEAR");
						if(locationState != NEAR){
							Logcat.debug("keluarKe NEAR");
							keluarKe(NEAR);
							baruKeluar = true;
						} else {
							Logcat.debug("show NEAR");
							showNearAggressive();
							baruKeluar = false;
						}
						break;
					case MIDDLE:
						Logcat.debug("MIDDLE");
						if(locationState != MIDDLE){
							Logcat.debug("keluarKe MIDDLE");
							keluarKe(MIDDLE);
							baruKeluar = true;
						} else {
							Logcat.debug("show MIDDLE");
							showFurtherAggressive();
							baruKeluar = false;
						}
						break;
					case FAR:
						Logcat.debug("FAR");
						if(locationState != FAR){
							Logcat.debug("keluarKe FAR");
							keluarKe(FAR);
							baruKeluar = true;
						} else {
							Logcat.debug("show FAR");
							showFarAggressive();
							baruKeluar = false;	
							upDown = true;
						}
						break;
				}
								
			}
				
		}
		super.onUpdate();
		healthbar.onUpdate();
	}
	
	/**
	 * Chooses the exit by the layer the boss is leaving, not by its destination; an unknown state
	 * uses the NEAR exit.
	 */
	private void keluarKe(int nextLocation){
		switch(locationState){
		case NEAR:
			keluarDepan(nextLocation);
			break;
		case MIDDLE:
			keluarTengah(nextLocation);
			break;	
		case FAR:
			keluarJauh(nextLocation);
			break;
		default:
				keluarDepan(nextLocation);
		}
		
	}
	
	/**
	 * Walks to x -200 or x 580 on the NEAR ruler, picked at random, idles, and only then leaves
	 * the near layer and joins the next one.
	 */
	public void keluarDepan(final int nextLocation){		
		boolean kekiri = level.randomNumber.nextBoolean();
		Point temp;
		if(kekiri)temp = new Point(-200, RULER_Y_2);
		else temp = new Point(580, RULER_Y_2);
		final Point post1 = temp;
		
		
		Point dari = currentPosition;
		
		move(dari,post1,1000,kekiri)
		.idle(1000,kekiri)		
		.blank(new Runnable(){
				
			@Override
			public void run() {
				// currentPosition becomes post1 itself, so masukKe's y change writes into post1.
				currentPosition = post1;
				level.nearLayer.remove(Boss05.this);
				masukKe(nextLocation);
			}
		});
	}
	
	/**
	 * Adds the boss to the level list for the layer and snaps y to that layer's ruler. The boss
	 * must already have been removed from its old list by the caller.
	 */
	private void masukKe(int locationLayer){
	
		switch(locationLayer){		
			case NEAR:
				level.nearLayer.add(this);
				currentPosition.y = RULER_Y_2;
				break;
			case MIDDLE:
				level.belakangBushesLayer.add(this);
				currentPosition.y= RULER_Y_1;
				break;
			case FAR:
				level.belakangRumahLayer.add(this);
				currentPosition.y = RULER_Y_1;
				break;
		}
		locationState = locationLayer;
	}
	
	public void keluarTengah(final int nextLocation){
		boolean kekiri = level.randomNumber.nextBoolean();
		Point temp;
		if(kekiri)temp = new Point(-200, RULER_Y_1);
		else temp = new Point(580, RULER_Y_1);
		final Point post1 = temp;
		
		Point dari = currentPosition;		
		move(dari,post1,1000,kekiri)
		.idle(1000,kekiri)
		.blank(new Runnable(){
				
			@Override
			public void run() {
				currentPosition = post1;
				level.belakangBushesLayer.remove(Boss05.this);
				masukKe(nextLocation);
			}
		});
		
		
	}
	
	/**
	 * Differs from the other exits in two ways: the right exit is x 500 instead of 580, and the
	 * layer switch runs before the 1000 ms idle instead of after it.
	 */
	public void keluarJauh(final int nextLocation){
		final boolean kekiri = level.randomNumber.nextBoolean();
		Point temp;
		if(kekiri)temp = new Point(-200, RULER_Y_1);
		else temp = new Point(500, RULER_Y_1);
		final Point post1 = temp;
		
		Point dari = currentPosition;
		move(dari,post1,1000, kekiri)
		.blank(new Runnable(){
				
			@Override
			public void run() {
				currentPosition = post1;
				level.belakangRumahLayer.remove(Boss05.this);
				masukKe(nextLocation);
			}
		})
		.idle(1000,kekiri);
		
	}

	/**
	 * Full-scale attack in NEAR. It moves to a target from level.toleranX around (200, RULER_Y_2)
	 * with 120, is hittable from arrival until it finishes idleToInvis, and gives a melee hint
	 * before its blink and hit.
	 */
	public void showNearAggressive(){
		mas.setScale(1);
		
		Point dari = currentPosition;
		final Point post1 = level.toleranX(new Point(200,RULER_Y_2), 120);
		boolean toLeft = false;
		// Facing follows the move direction, for example from x -200 to a target at x 250 toLeft
		// stays false.
		if(post1.x <= dari.x){
			toLeft = true;
		}
		
		blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = false;
			}
			
		}).move(dari, post1, 1000, toLeft)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = true;
			}
			
		})
		.idleToAppear(600, toLeft)
		.hintMelee(0, 0)
		.blink(400, toLeft)
		.hitRange(toLeft)
		.idleToInvis(600, toLeft)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = false;
			}
			
		})
		.blank(new Runnable(){

			@Override
			public void run() {
				// Saved last, so the next sequence starts where this one ended.
				currentPosition = post1;
			}
			
		});
	}
	
	/**
	 * Half-scale version of the NEAR attack on the MIDDLE ruler, with a range hint in place of the
	 * melee hint.
	 */
	public void showFurtherAggressive(){
		mas.setScale(0.5f);
		Point dari = currentPosition;
		final Point post1 = level.toleranX(new Point(200,RULER_Y_1), 120);
		boolean toLeft = false;
		if(post1.x <= dari.x){
			toLeft = true;
		}
				
		blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = false;
			}
			
		}).move(dari, post1, 1000, toLeft)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = true;
			}
			
		})
		.idleToAppear(600, toLeft)
		.hintRange(0,0)		
		.blink(400, toLeft)
		.hitRange(toLeft)
		.idleToInvis(600, toLeft)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = false;
			}
			
		})
		.blank(new Runnable(){

			@Override
			public void run() {
				currentPosition = post1;
			}
			
		});
		
	}
	
	/**
	 * Same pattern as the MIDDLE attack, but always targets the fixed point (350, RULER_Y_1).
	 */
	public void showFarAggressive(){
		mas.setScale(0.5f);
		Point dari = currentPosition;
		final Point post1 = new Point(350, RULER_Y_1);
		boolean toLeft = false;
		if(post1.x <= dari.x){
			toLeft = true;
		}
		
		blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = false;				
			}
			
		}).move(dari, post1, 1000, toLeft)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = true;
			}
			
		})
		.idleToAppear(600, toLeft)
		.hintRange(0,0)		
		.blink(400, toLeft)
		.hitRange(toLeft)
		.idleToInvis(600, toLeft)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = false;
			}
			
		})
		.blank(new Runnable(){

			@Override
			public void run() {
				currentPosition = post1;
			}
			
		});
	}

	@Override
	public boolean hit(int dec) {
		final boolean isLastAnimating = mas.isAnimate();
		if(!canBeHit)return false;
		
		// The hurt frame is set and animation stopped before the queue check, so a hit arriving
		// after the last step still freezes the sprite.
		mas.setFrame(7);
		mas.setAnimate(false);
		
		if( modifierCounter >= modifierCount)return false;				
		
		int result = 0;
		// A hit that lands while the current step is the blink step costs 3 HP, whatever dec is.
		final boolean isCritical = modifierList.get(modifierCounter).getName().equals("Kabuto.blink")? true : false;
			
		
		if(isCritical){
			result = level.bossHealthBar.decreaseHP(3);
			Logcat.debug("Decrease 3");
		}else{
			Logcat.debug("Modifier name : "+modifierList.get(modifierCounter).getName());
			result = level.bossHealthBar.decreaseHP(dec);
		}
		
		// A zero result is lethal: the queue is cut to a 500 ms idle that calls onDead, followed
		// by the old last step.
		if(result == 0){
			SoundGallery.playSound(SoundGallery.kabutoHurt);
			Modifier modifier = modifierList.get(modifierCount - 1);
			clearModifiers();
			addModifier(new IdleModifier(500){

				public void onStart(){}
				
				public void onFinish(){
					Boss05.this.onDead();
				}
				
			});
			addModifier(modifier);
		}		
		else if(result > 0){
			SoundGallery.playSound(SoundGallery.kabutoHurt);
			insertModifier(modifierCounter , new IdleModifier(500){
				@Override				
				public void onFinish() {
					mas.setAnimate(isLastAnimating);
					
					// Lengthens the interrupted step by the stagger time, so it does not lose
					// those 500 ms.
					if(modifierCounter < modifierList.size())modifierList.get(modifierCounter).difference += 500;

					cancelForceIdle();
					
					Logcat.debug("before : " + modifierCounter);
					
					if(isCritical){
						blinking();
						quicklyExitField();
						// Only critical hits send the boss away and re-register appear times with
						// the schedule.
						level.schedule.registerAppearRelativeTime(1000,2000,4000,6000,7000,8500,10000);
					}
					
					Logcat.debug("after : " + modifierCounter);
					
				}
			});
			canBeHit=false;
		}
		
		// A negative result triggers neither branch but still counts as a hit.
		return true;
	}
	
	private void quicklyExitField(){
		// Jumps the step counter forward to 8 when it is below 7, then queues the exit as a new
		// step.
		if(modifierCounter < 7)modifierCounter = 8;
		
		
		// From NEAR the boss retreats to MIDDLE. From any other layer it goes through that layer's
		// exit toward FAR.
		if(locationState == NEAR){
			blank(new Runnable(){

				@Override
				public void run() {
					keluarDepan(MIDDLE);
					
				}
				
			});
		}else{
			blank(new Runnable(){

				@Override
				public void run() {
					baruKeluar = true;
					keluarKe(FAR);
					
				}
				
			});
		}
		
	}

	/**
	 * Replaces selfBlink with a fresh self-blinking modifier aimed at this boss. onUpdate advances
	 * it each frame until the queue empties and stops it.
	 */
	private void blinking(){
		selfBlink = new BlinkModifier(0,0,200,3000);
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);
		
		isBlinking = true;
	}
	
	
	
	public void setReverse(boolean reverse){
		mas.setReverse(reverse);
	}
}
