/*
 * Runs the Level7 boss, which keeps its hit points in the level's shared boss health bar instead
 * of its own hidden bar. Each update, once its modifier queue is empty and the level's pool and
 * schedule allow it, the boss picks one of three depths. A new depth first triggers a masukKe*
 * call that changes layer, scale and position, and a later pass runs the matching show*Aggressive
 * chain there. The chains turn canBeHit on and off, and hit() only drains HP while it is on. A hit
 * during the blink step costs 3 HP, makes the boss self-blink, skips ahead in the chain and
 * registers new schedule times; zero HP queues onDead.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.Digger;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level7;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

import java.util.ArrayList;

public class Boss07 extends Digger
{	
		
	/**
	 * Supplies the random source, schedule, animated pool, draw layers and boss health bar that
	 * every method here reads or changes.
	 */
	Level7 level;
	Point currentPosition;
	boolean isBlinking;	
	public static final int DISAPPEARTIME = 2000;
	BlinkModifier selfBlink;
	/**
	 * Y values the masukKe* methods write into currentPosition: RULER_Y_2 for NEAR, RULER_Y_1 for
	 * MIDDLE and RULER_Y_3 for FAR, matching the y of the show*Aggressive targets (100, 160, 220).
	 */
	public static final int RULER_Y_1 = 160;
	public static final int RULER_Y_2 = 100; 
	public static final int RULER_Y_3 = 220; 
	/**
	 * Last depth chosen by onUpdate; a fresh roll must differ from it unless baruKeluar is set.
	 */
	int lastPosition;
	/**
	 * Set true right after a depth switch, so the next free cycle reuses locationState and runs
	 * the attack chain at that depth.
	 */
	boolean baruKeluar = false;
	/**
	 * Values of lastPosition and locationState, exactly the range of randomNumber.nextInt(3).
	 */
	public static final int NEAR = 0;
	public static final int MIDDLE = 1;
	public static final int FAR = 2;
	boolean masukDariKiri;
	boolean keluarKeKiri;
	/**
	 * Starts at 0 (NEAR), so a first roll of NEAR skips the switch and attacks straight away.
	 */
	int locationState;
	boolean canBeHit;
	
	public Boss07(
			MaruAnimatedSprite button,
			int healthPower,
			Level7 level
			)
	{
		super(button, healthPower);
		
		this.level = level;
		this.healthbar.setVisible(false);
		selfBlink = new BlinkModifier(0, 0, 0, 0);
		currentPosition = new Point(150,100);
		// The start point is passed through level.toleranX with 100, and the returned point
		// replaces it.
		this.currentPosition = level.toleranX(currentPosition,100);
	}
	
	public void onDead()
	{
		// Defeat adds 6500 points and one bomb. It raises maxlevel to 7 in the stored bonus stats,
		// creating them when none were saved yet, then opens the next view.
		General.score += 6500;
		General.player.boom.boomCounter++;// boss kena memberi bom
		Bonus bonus = FileUtil.readBonusStat();
	 	if (bonus == null)
	 		bonus = new Bonus();
		if (bonus.maxlevel < 7)
			bonus.maxlevel = 7;
		FileUtil.writeBonusStat(bonus);
		MaruManager.showNextView();
	}
	
	@Override
	public boolean isAlive() 
	{
		// Reads the shared bar that hit() decreases, so the boss counts as dead once the bar
		// reaches 0.
		return level.bossHealthBar.getHP()>0;
	}

	@Override
	public void onUpdate() 
	{
		// The self blink started by a critical hit only advances while modifiers remain queued.
		if(this.isBlinking && stillHasModifiers())
		{
			Logcat.debug("onUpdate isBlinking");
			selfBlink.onUpdate();
			
		}
		
		// A new cycle starts only when the queue is empty and both level conditions hold;
		// otherwise the current chain just keeps playing.
		if(!stillHasModifiers() && level.animatedPool.isFullyRecharged() && level.schedule.inFreeTime())
		{
			Logcat.debug("onUpdate !stillHasModifiers");
			isBlinking = false;
			canBeHit = true;
			
			this.clearModifiers();
			
			// Ends any blink left from a critical hit before the next cycle.
			if(selfBlink!=null)
			{
				this.selfBlink.stop();
			}
			
			mas.setVisible(true);
			// Rerolls until the roll differs from lastPosition, e.g. last FAR gives 0 or 1; after
			// a switch the roll is overwritten anyway.
			int position = level.randomNumber.nextInt(3);
			while(!baruKeluar && position == lastPosition)
			{
				position = level.randomNumber.nextInt(3);
			}
			
			if(baruKeluar)
			{
				position = locationState;
				mas.setVisible(true);
			}else
			{
				// Hidden here; a show*Aggressive call sets it visible again, while a masukKe*
				// switch leaves it hidden for this cycle.
				mas.setVisible(false);
			}
			
			this.lastPosition = position;
			
			
			// Each branch either switches depth and sets baruKeluar, or attacks and clears it.
			// Example: at NEAR a roll of MIDDLE calls masukKeTengah; the next free cycle forces
			// MIDDLE and runs showFurtherAggressive.
			if(position == NEAR)
			{
				if(locationState!=NEAR)
				{
					Logcat.debug("ChangeToNear");
					masukKeDepan();	
					baruKeluar = true;
				}
				else
				{
					baruKeluar = false;
					this.showNearAggressive();					
				}
					
			}
			else if(position == MIDDLE)
			{
				if(locationState != MIDDLE)
				{
					Logcat.debug("ChangeToMiddle");
					masukKeTengah();
					baruKeluar = true;
				}
				else
				{
					baruKeluar = false;
					this.showFurtherAggressive();					
				}
				
			}
			else if(position == FAR)
			{
				if(locationState!=FAR)
				{
					Logcat.debug("ChangeToFar");
					masukKeBelakang();
					baruKeluar = true;
				}
				else
				{
					baruKeluar = false;
					this.showFarAggressive();	
				}
				
			}	
			
			
		}
		
		super.onUpdate();
		this.healthbar.onUpdate();
		
	}
	
	
	
	/**
	 * Full scale, one of two offscreen x values (-400 or 580), moved into behindForeground and out
	 * of the other two layers.
	 */
	public void masukKeTengah()
	{
		mas.setScale(1f);
		Point temp;
		if(level.randomNumber.nextBoolean())
		{
			temp = new Point(-400,RULER_Y_2);
			
		}else
		{
			temp = new Point(580,RULER_Y_2);
		}
		final Point dari = this.currentPosition;
		final Point post1 = temp;
		this.mas.setPosition(post1);
		this.currentPosition = post1;
		level.nearLayer.remove(this);
		level.behindMidground.remove(this);
		level.behindForeground.add(this);
		this.currentPosition.y = RULER_Y_1;
		this.locationState = MIDDLE;
		
	}
	
	/**
	 * Half scale, offscreen x, moved into nearLayer; only currentPosition is updated, not the
	 * sprite position.
	 */
	public void masukKeDepan()
	{
		mas.setScale(0.5f);
		Point temp;
		if(level.randomNumber.nextBoolean())
		{
			temp = new Point(-400,RULER_Y_1);
			
		}else
		{
			temp = new Point(580,RULER_Y_1);
		}
		final Point post1 = temp;
		currentPosition = post1;
		level.behindMidground.remove(this);
		level.behindForeground.remove(this);
		level.nearLayer.add(this);
		currentPosition.y = RULER_Y_2;
		
		this.locationState = NEAR;
		
	}
	
	/**
	 * Scale 0.3, offscreen x, moved into behindMidground.
	 */
	public void masukKeBelakang()
	{
		mas.setScale(0.3f);
		
		Point temp;
		if(level.randomNumber.nextBoolean())
		{
			temp = new Point(-400,RULER_Y_1);
			
		}else
		{
			temp = new Point(580,RULER_Y_1);
		}
		final Point dari = this.currentPosition;
		final Point post1 = temp;
		this.currentPosition = post1;
		
		
		level.behindForeground.remove(this);
		level.nearLayer.remove(this);
		level.behindMidground.add(this);
		this.currentPosition.y = RULER_Y_3;
		
		this.locationState = FAR;
		
	}
	
	/**
	 * towardLeft is true when the target x is not right of the current x. Hits count from after
	 * the move until after idleToInvis, and the final step records the target so the next move
	 * starts from it.
	 */
	public void showNearAggressive()
	{
		mas.setScale(1f);
		mas.setVisible(true);
		
		
		final Point dari = this.currentPosition;
		final Point post1 = level.toleranX(new Point(200,100),120);
		boolean towardLeft = post1.x > dari.x?false:true;
		
		move(dari, post1, 1000, towardLeft)
		.blank(new Runnable() {
			public void run() {
				canBeHit = true;
			}
		})
		
		.blink(900, towardLeft)
		.hitRange(towardLeft)
		.idleToInvis(900, towardLeft)
		.blank(new Runnable() {
			public void run() {
				canBeHit = false;
			}
		})
		.idle(2000, towardLeft)
		.blank(new Runnable() {
			
			public void run() {
				currentPosition = post1;
			}
		});
	}
	
	/**
	 * Same pattern as the near chain at scale 0.3, with a tolerance of 50 around (140,220).
	 */
	public void showFarAggressive()
	{
		mas.setScale(0.3f);
		mas.setVisible(true);
		
		final Point dari = this.currentPosition;
		final Point post1 = level.toleranX(new Point(140,220),50);
		boolean towardLeft = post1.x > dari.x?false:true;
		
		move(dari, post1, 1000, towardLeft)
		.blank(new Runnable() {
			public void run() {
				canBeHit = true;
			}
		})
		
		.blink(900, towardLeft)
		.hitRange(towardLeft)
		.idleToInvis(900, towardLeft)
		.blank(new Runnable() {
			public void run() {
				canBeHit = false;
			}
		})
		.idle(2000, towardLeft)
		.blank(new Runnable() {
			
			public void run() {
				currentPosition = post1;
			}
		});
		
	}
	
	/**
	 * Same pattern at scale 0.8, but with a 300 ms blink, which gives a shorter window for
	 * critical hits.
	 */
	public void showFurtherAggressive()
	{
		mas.setScale(0.8f);
		mas.setVisible(true);
		
		final Point dari = this.currentPosition;
		final Point post1 = level.toleranX(new Point(150,160),120);
		boolean towardLeft = post1.x > dari.x?false:true;
		
		move(dari, post1, 1000, towardLeft)
		.blank(new Runnable() {
			public void run() {
				canBeHit = true;
			}
		})
		
		.blink(300, towardLeft)
		.hitRange(towardLeft)
		.idleToInvis(900, towardLeft)
		.blank(new Runnable() {
			public void run() {
				canBeHit = false;
			}
		})
		.idle(2000, towardLeft)
		.blank(new Runnable() {
			
			public void run() {
				currentPosition = post1;
			}
		});
		
	}
	
	/**
	 * Returns true only when HP was taken; a closed window or a used-up modifier list returns
	 * false.
	 */
	@Override
	public boolean hit(int power) {
		final boolean isLastAnimating = mas.isAnimate();
			
		
		if(canBeHit)
		{		
			mas.setFrame(7);
			mas.setAnimate(false);
			
			// A modifierCounter at or past the end falls through to return false.
			if(modifierCounter >= modifierCount)
			{
				// do nothing after smash
			}
			else
			{
				int lifeLeft = 0;
				// The hit is critical when the current step is the one named "Digger.blink"; it
				// takes 3 HP whatever power is.
				final boolean isCritical = modifierList.get(modifierCounter).getName().equals("Digger.blink");
				if (isCritical)
				{
					lifeLeft = level.bossHealthBar.decreaseHP(3);
					Logcat.debug("Decrease 3");
				}
				else
				{
					Logcat.debug("Modifier name : "+modifierList.get(modifierCounter).getName());
					lifeLeft = level.bossHealthBar.decreaseHP(power);
				}
				
				if (lifeLeft==0) //HP nol 
				{				
					
					SoundGallery.playSound(SoundGallery.moleHurt);
					// Keeps the last queued step so the boss still plays it after the 500 ms idle
					// that calls onDead.
					final Modifier modifier = modifierList.get(modifierCount-1); // get last
					this.clearModifiers();
					addModifier(new IdleModifier(500)
					{

						@Override
						public void onStart() {}

						@Override
						public void onFinish() {
							onDead();
						}

						
					});
					
					addModifier(modifier); // supaya gerak keluar aja.
				}
				
				else if (lifeLeft>0) // kalau masih ada sisa di boss
				{
					
					SoundGallery.playSound(SoundGallery.moleHurt);
					// Inserts a 500 ms pause before the current step. On finish it restores the
					// animation flag, adds 500 to the current step's difference and, on a critical
					// hit, blinks, skips ahead and registers schedule times.
					insertModifier(modifierCounter,new IdleModifier(500) 
					{
						@Override
						public void onFinish() {
							
							mas.setAnimate(isLastAnimating);
							if (modifierCounter<modifierList.size())
							{
								modifierList.get(modifierCounter).difference += 500;
								
							}						
							
							cancelForceIdle();
							Logcat.debug("before : "+modifierCounter);
							if(isCritical)
							{	
								blinking();
								quicklyExitField();
								level.schedule.registerAppearRelativeTime(1000, 2000, 4000, 6000, 7000, 8500, 10000);				
							}
								
							Logcat.debug("after : "+modifierCounter);
						}
					});
					
					// Closes the window so one showing takes at most one damaging hit.
					canBeHit = false;
					
				}
				return true;
			}
			
		}
		
		return false;
	}
	
	/**
	 * Jumps to step 5 while the counter is below 4; at 4 or more it is left unchanged.
	 */
	private void quicklyExitField(){
		
		if(modifierCounter<4)
			this.modifierCounter = 5; //DOWN		

	}
	
	private void blinking()
	{		
		// A new BlinkModifier aimed at this boss; onUpdate drives it while isBlinking holds, and
		// the next free cycle stops it.
		this.selfBlink = new BlinkModifier(0, 0, 100, 3000);	
		this.selfBlink.selfBlinking();
		this.selfBlink.setTargetSprite(this);
		this.isBlinking = true;		
	}

	public void setReverse(boolean isReverse) {
		mas.setReverse(isReverse);		
	}

}
