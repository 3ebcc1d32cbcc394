/*
 * Runs the Level8 boss, which keeps its hit points in the level's shared boss health bar. When its
 * modifier queue empties it picks a depth different from the last one. It then drops from above
 * into that depth's layer, blinks, jumps back up and returns to updateLayer. During the warm-up
 * session, which the constructor starts and no code here ends, a hit hides the boss and gives 1000
 * points without touching HP. Later hits count only while canBeHit is set, and a hit during the
 * blink step takes 3 HP and triggers the same blink, skip and schedule response as the Level7
 * boss.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.Cewe;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level1;
import com.meldario.majumaru.level.Level8;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

import java.util.ArrayList;

public class Boss08 extends Cewe
{	
	Level8 level;
	
	public static final int DISAPPEARTIME = 1000;
	boolean isBlinking;	
	public boolean isWarmUpSession;
	BlinkModifier selfBlink;
	/**
	 * Starts at 0 (NEAR), so the first depth chosen is never NEAR.
	 */
	int lastLayer;
	boolean masukDariKiri;
	boolean keluarKeKiri;
	int locationState;
	boolean canBeHit;
	public static final int NEAR = 0;
	public static final int MIDDLE = 1;
	public static final int FAR = 2;
	
	/**
	 * Each ATAS point sits at y -400, the start and return point of a drop, above the BAWAH
	 * landing point with the same x.
	 */
	public static final Point NEAR_ATAS = new Point(110,-400);
	public static final Point NEAR_BAWAH = new Point(110,40);
	
	public static final Point LAYER_SATU_ATAS = new Point(185,-400);
	public static final Point LAYER_SATU_BAWAH = new Point(185,70);
	
	public static final Point LAYER_DUA_ATAS = new Point(200,-400);
	public static final Point LAYER_DUA_BAWAH = new Point(200,100);
	
	/**
	 * Unlike the other pairs, these share y 100 and differ in x (-180 and 550).
	 */
	public static final Point LAYER_TIGA_ATAS = new Point(-180,100);
	public static final Point LAYER_TIGA_BAWAH = new Point(550,100);
	
	public Boss08(
			MaruAnimatedSprite button,
			int healthPower,
			Level8 level8
			)
	{
		super(button,healthPower);
		
		this.level = level8;
		this.healthbar.setVisible(false);
		selfBlink = new BlinkModifier(0, 0, 0, 0);
		this.isWarmUpSession = true;
		
	}
	
	public void onDead()
	{
		// Defeat adds 8000 points and one bomb. It raises maxlevel to 8 in the stored bonus stats,
		// creating them if absent, then opens the next view.
		General.score += 8000;
		General.player.boom.boomCounter++;// boss kena memberi bom
		Bonus bonus = FileUtil.readBonusStat();
	 	if (bonus == null)
	 		bonus = new Bonus();
		if (bonus.maxlevel < 8)
			bonus.maxlevel = 8;
		FileUtil.writeBonusStat(bonus);
		MaruManager.showNextView();
	}
	
	@Override
	public boolean isAlive() 
	{
		return level.bossHealthBar.getHP()>0;
	}
	
	@Override
	public void onUpdate() 
	{
		
		if(this.isBlinking)
		{
			selfBlink.onUpdate();			
		}
		
		// Unlike the Level7 boss, this one opens the hit window at the start of every cycle, and
		// only a surviving hit closes it.
		if(!stillHasModifiers())
		{
			isBlinking = false;
			canBeHit = true;
			
			this.clearModifiers();
			
			if(selfBlink!=null)
			{
				this.selfBlink.stop();
			}
			
			mas.setVisible(true);
			
			
			int location;
			while((location= level.randomNumber.nextInt(3)) == lastLayer);
			
			if(location == NEAR)
			{
						
				this.showNear();
				this.lastLayer = NEAR;
				
								
			}
			else if(location == MIDDLE)
			{
				
				this.showLayer1();
				this.lastLayer = MIDDLE;
				
			}
			else if(location == FAR)
			{
				
				this.showLayer2();
				this.lastLayer = FAR;
				
			}	
			
			
		}
		
		super.onUpdate();
		this.healthbar.onUpdate();
		
		
	}
	
	public void showNear()
	{
				
		mas.setScale(1.2f);
		
		this.keluarKeKiri = level.randomNumber.nextBoolean();
		this.masukDariKiri  = level.randomNumber.nextBoolean();
	
		final Point dari = NEAR_ATAS;
		final Point post1 = NEAR_BAWAH;
		final Point post2 = NEAR_ATAS;
		

		// Drops 450 ms from y -400 to y 40, then lands. It blinks for DISAPPEARTIME - 200 = 800
		// ms, jumps, rises back in 300 ms and idles, and the last step hands the boss back to
		// updateLayer.
		move(dari, post1, 450, false)				
		.landing(post1,post1,150)
		.blink(DISAPPEARTIME - 200, !masukDariKiri)
		.hitRange(!masukDariKiri)	
		.idle(1000, keluarKeKiri)
		.preBoarding(post1,post1,300)
		.jump(post1, post1, 30)
		.move(post1, post2, 300, true)	
		.idle(1000, keluarKeKiri)
		.blank(new Runnable() {					
			public void run() {
				level.nearLayer.remove(Boss08.this);
				level.updateLayer.add(Boss08.this);
			}
		});
		
		// Added to nearLayer now, while the chain is only queued; its final step undoes this swap.
		level.nearLayer.add(this);
		level.updateLayer.remove(this);
	
			
	}
	
	public void showLayer1()
	{
		
		
		// Same drop chain at scale 0.5 on layer1Layer, using the LAYER_SATU points.
		mas.setScale(0.5f);
		
		this.keluarKeKiri = level.randomNumber.nextBoolean();
		this.masukDariKiri  = level.randomNumber.nextBoolean();
	
		final Point dari = LAYER_SATU_ATAS;
		final Point post1 = LAYER_SATU_BAWAH;
		final Point post2 = LAYER_SATU_ATAS;
		

		move(dari, post1, 450, false)	
		.landing(post1,post1,150)
		.blink(800, !masukDariKiri)
		.hitRange(!masukDariKiri)
		.idle(1000, keluarKeKiri)
		.preBoarding(post1,post1,300)
		.jump(post1, post1, 30)
		.move(post1, post2, 300, true)	
		.idle(1000, keluarKeKiri)
		.blank(new Runnable() {					
			public void run() {
				level.layer1Layer.remove(Boss08.this);
				level.updateLayer.add(Boss08.this);
			}
		});
		
		level.layer1Layer.add(this);
		level.updateLayer.remove(this);
	
		
	}
	
	public void showLayer2()
	{
		
		// Same drop chain at scale 0.3 on layer2Layer, using the LAYER_DUA points.
		mas.setScale(0.3f);
		
		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri  = level.randomNumber.nextBoolean();
	
		final Point dari = LAYER_DUA_ATAS;
		final Point post1 = LAYER_DUA_BAWAH;
		final Point post2 = LAYER_DUA_ATAS;

		move(dari, post1, 450, false)	
		.landing(post1,post1,150)
		.blink(800, !masukDariKiri)
		.hitRange(!masukDariKiri)
		.idle(1000, keluarKeKiri)
		.preBoarding(post1,post1,300)
		.jump(post1, post1, 30)
		.move(post1, post2, 300, true)	
		.idle(1000, keluarKeKiri)
		.blank(new Runnable() {					
			public void run() {

				level.layer2Layer.remove(Boss08.this);
				level.updateLayer.add(Boss08.this);
			}
		});
		
		level.layer2Layer.add(this);
		level.updateLayer.remove(this);
	
		
	}
	
	
	/**
	 * Enters from a side point of Level1 picked by masukDariKiri and leaves toward one picked by
	 * keluarKeKiri, with no drop. It stops at JAUH_MUNCUL, shifted by toleranX with 20, and runs
	 * on farLayer.
	 */
	public void showFar()
	{
		
		
		mas.setScale(0.2f);
		
		this.keluarKeKiri = level.randomNumber.nextBoolean();
		this.masukDariKiri  = level.randomNumber.nextBoolean();
	
		final Point post1 = level.toleranX(Level1.JAUH_MUNCUL,20);
		Point temp;
		if(masukDariKiri)
		{
			temp = Level1.JAUH_KIRI_CABUT;
		}else
		{
			temp = Level1.JAUH_KANAN_CABUT;
		}
		final Point dari = temp;
		
		if(keluarKeKiri)
		{
			temp = Level1.JAUH_KIRI_CABUT;
		}else
		{
			temp = Level1.JAUH_KANAN_CABUT;
		}
		final Point post2 = temp;
		
		move(dari, post1, 200, !masukDariKiri)						
		.blink(800, !masukDariKiri)
		.hitRange(!masukDariKiri?true:false)	
		.move(post1, post2, 200, keluarKeKiri)						
		.idle(1000, keluarKeKiri)
		.blank(new Runnable() {					
			public void run() {
				level.farLayer.remove(Boss08.this);
				level.updateLayer.add(Boss08.this);
			}
		});
		
		level.farLayer.add(this);
		level.updateLayer.remove(this);
	
		
	}
	
	
	@Override
	public boolean hit(int power) 
	{		
		// The first call sets isAfterSmashed, and every call after that returns false while it
		// stays set.
		if(isAfterSmashed)
		{
			return false;
		}
		else
		{
			isAfterSmashed = true;
		
			final boolean isLastAnimating = mas.isAnimate();

			// A warm-up hit costs no HP: it hides the sprite, jumps to step 6 if the counter is
			// below 4 and adds 1000 to the score.
			if(isWarmUpSession)
			{
				mas.setVisible(false);
				if(modifierCounter<4)
					this.modifierCounter = 6; //DOWN
				General.score+=1000;
				return true;
			}
			else if(canBeHit)
			{		
			
				// Past the end of the list nothing happens, but isAfterSmashed has already been
				// set.
				if(modifierCounter >= modifierCount)
				{
					// do nothing after smash
					return false;
				}
				else
				{
					int lifeLeft = 0;
					// The hit is critical when the current step is named "Cewe.blink"; it takes 3
					// HP whatever power is.
					final boolean isCritical = modifierList.get(modifierCounter).getName().equals("Cewe.blink");
					if (isCritical)
					{
						lifeLeft = level.bossHealthBar.decreaseHP(3);
						Logcat.debug("Critical, Decrease 3");
					}
					else
					{
						Logcat.debug("Not Critical, Modifier name : "+modifierList.get(modifierCounter).getName());
						lifeLeft = level.bossHealthBar.decreaseHP(power);
					}
					
					Logcat.debug("Sisa darah : "+lifeLeft);
					
					if (lifeLeft==0) //HP nol 
					{				
						// Keeps the last queued step so the boss still leaves after the 500 ms
						// idle that calls onDead.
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
						// A 500 ms pause goes in before the current step; on finish it restores
						// the animation flag and adds 500 to that step's difference, and on a
						// critical hit it blinks, skips ahead and registers schedule times.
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
								if(isCritical)
								{
									Logcat.debug("before : "+modifierCounter);
									blinking();		
									quicklyExitField();
									level.schedule.registerAppearRelativeTime(1000, 2000, 4000, 6000, 7000, 8500, 10000);
									
									
									Logcat.debug("after : "+modifierCounter);
								}
								
							}
						});
						
						canBeHit = false;
						
					}
					return true;
				}
				
			}
			// do nothing if cannot be hit yet
			return false;
		}
		
	}
	
	/**
	 * The same jump as a warm-up hit: step 6 when the counter is below 4.
	 */
	private void quicklyExitField(){
			
		Logcat.debug("Location State : "+this.locationState);	

		if(modifierCounter<4)
			this.modifierCounter = 6; //DOWN
		
	}
	
	private void blinking()
	{		
		// Builds a new blinker with 200 and 3000 where the Level7 boss uses 100 and 3000; onUpdate
		// drives it while isBlinking holds.
		this.selfBlink = new BlinkModifier(0, 0, 200, 3000);	
		this.selfBlink.selfBlinking();
		this.selfBlink.setTargetSprite(this);
		this.isBlinking = true;		
	}
}
