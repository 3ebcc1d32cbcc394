/*
 * A smaller boar for Bonus22, built from the same chainable step methods, whose attack is a timed
 * window the player must answer. hitRange opens the window at once and starts both of the level's
 * stopwatches. It then queues a 1700 lead-in pause that schedules the boss title, followed by an
 * attack step lasting time (1050 by default). That attack step records the enemy stopwatch into
 * timenemy and resets it. When it ends, it marks the level as hit, damages the player by one and
 * closes the window. level must be assigned before hitRange is called.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.level.Bonus22;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class BoarMini extends Enemy
{
	/**
	 * Bonus22 level whose stopwatches, schedule, isHit flag and bossTitle this boar drives.
	 */
	public Bonus22 level;
	public long timenemy, timeplaya;
	/**
	 * Sets the length of the attack step and the amount added to each timenemy reading; with 1050,
	 * an elapsed reading of 400 stores 1450.
	 */
	public int  time = 1050;
	/**
	 * canBeHit is raised by hitRange and its attack step and lowered when a windup starts or an
	 * attack ends; isHit follows hit() and its recovery.
	 */
	protected boolean canBeHit = false, isHit;
	public int chance = 3;
	public BoarMini(MaruAnimatedSprite mas, int health)
	{
		super(mas, health);
		isHit = false;
	}

	/**
	 * Moves without touching the sprite's frames or animation.
	 */
	public BoarMini move(Point dari, Point ke, final int durasi, final boolean isHeadingLeft)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override
			public void onStart()
			{
			}
			

			@Override
			public String getName()
			{
				return "Boar.move";
			}
		});
		return this;
	}

	public BoarMini moveAndDissappear(Point dari, Point ke, final int durasi, final boolean isHeadingLeft)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override
			public void onStart()
			{
				
					if(isHeadingLeft)
						mas.animate(150, 1, 7);
					else
						mas.animate(150, 12, 18);
			}

			@Override
			public void onFinish()
			{
				mas.exile();
			}
			
			@Override
			public String getName()
			{
				return "Boar.moveAndDissappear";
			}
		});
		return this;
	}
    public BoarMini hitRange(final boolean isHeadingLeft)
    {
    	// The window opens as soon as hitRange is called, before the 1700 lead-in step has run.
    	canBeHit = true;
    	level.enemy.start();
		level.player.start();
		addModifier(new IdleModifier(1700)
		{   
			@Override
			public void onStart()
			{
				// The schedule is asked, with first argument 0, to run a callback that sets a new
				// Title(1) as the level's bossTitle.
				level.schedule.registerSpecialAppear(0, new Runnable()
				{
					
					@Override
					public void run()
					{
						level.bossTitle = new Title(1);
					}
				});
				
			}

			

			@Override
			public void onFinish()
			{
				
			}
		});
	// The step's length is fixed from time when hitRange is called, while onStart reads time again
	// later, so changes made in between alter only timenemy.
	addModifier(new IdleModifier(time)
		{   
		
			
			@Override
			public void onStart()
			{
				canBeHit = true;
				
				// Reading before the reset keeps the elapsed value; the reset then makes the next
				// reading count from this step's start.
				timenemy = level.enemy.getElapsedTimeMilli() + time;
				level.enemy.reset();

				hitRangeSprite(isHeadingLeft);
				
				
				if(isHeadingLeft)
					mas.animate(100, 30, 32, true);
				else
					mas.animate(100, 41, 43, true);
					
					
			}

			@Override
			public void onFinish()
			{
				((Bonus22) level).isHit = true;
				General.currentLevel.hitPlayer(1);
				canBeHit = false;
				
			}
			

			@Override
			public String getName()
			{
				return "Boar.hitRange";
			}
		});
		return this;
	}

	public BoarMini idleToHit(int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			

			@Override
			public void onStart()
			{
				// A windup closes the hit window, so a windup queued after hitRange ends the
				// chance to strike.
				canBeHit=false;
				if(isHeadingLeft)
					mas.animate(100, 23, 28, true);
				else
					mas.animate(100, 34, 39, true);	
				
			}
			
			
			
			@Override
			public void onFinish()
			{
			}

			@Override
			public String getName()
			{
				return "Boar.idleToHit";
			}
		});
		
		return this;
	}

	public BoarMini blink(int duration, final boolean isHeadingLeft)
	{
		addModifier(new BlinkModifier(isHeadingLeft?29:40, isHeadingLeft?30:41, 200, duration)
		{
			@Override
			public void onStart()
			{
				mas.setMinMaxFrameNumberDefault();
				mas.setAnimate(false);
			}

			@Override
			public String getName()
			{
				return "Boar.blink";
			}

		});
		return this;
	}

	public BoarMini idle(int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				
				if(isHeadingLeft)
					mas.setFrame(0);
				else
					mas.setFrame(11);
				mas.setAnimate(false);
				
			}

			@Override
			public String getName()
			{
				return "Boar.idle";
			}
		});
		return this;
	}
	
	/**
	 * Pre-attack pose, frame 27 or 38; unlike the duel boar, this step leaves canBeHit unchanged.
	 */
	public BoarMini prepare(int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				
				if(isHeadingLeft)
					mas.setFrame(27);
				else
					mas.setFrame(38);
				mas.setAnimate(false);
			}

			@Override
			public String getName()
			{
				return "Boar.idle";
			}
		});
		return this;
	}
	
	public BoarMini blank(final Runnable runnable)
	{

		addModifier(new IdleModifier(0)
		{
			@Override
			public void onStart()
			{
				runnable.run();
			}

			@Override
			public String getName()
			{
				return "Boar.blank";
			}
		});
		return this;
	}

	public void hit()
	{
		// isHit stays true until the recovery pause ends with the counter still inside the list.
		isHit = true;
		final boolean isLastAnimating = mas.isAnimate();
		final int lastFrameNumber = mas.getFrameNumber();
		
		if(isFacingLeft)
		{
			mas.setFrame(7);
			mas.setAnimate(false);
		}
		else
		{
			mas.setFrame(13);
			mas.setAnimate(false);
		}
		
		
		int lifeLeft = healthbar.decreaseHealth();
		if(lifeLeft == 0)
		{
			// Death keeps the last queued step, replaces the chain with a 500 pause ending in
			// onDead, and re-adds that step after it.
			Modifier lastModifer = modifierList.get(modifierCount-1);


			clearModifiers();
			addModifier(new IdleModifier(500)
			{
				@Override
				public void onStart()
				{
				}

				@Override
				public void onFinish()
				{
					onDead();
				}
			});
			addModifier(lastModifer);
		}
		else if(lifeLeft > 0)
		{
			
			// A 1500 recovery pause is spliced in at the current position; unlike the duel boar,
			// it leaves the stopwatches alone.
			insertModifier(modifierCounter, new IdleModifier(1500)
			{
				@Override
				public void onFinish()
				{
					mas.setAnimate(isLastAnimating);
					mas.setFrame(lastFrameNumber);
					// The step at the counter gets 500 more difference, and only then is isHit
					// cleared.
					if(modifierCounter < modifierList.size())
					{modifierList.get(modifierCounter).difference += 500;isHit = false;
					}
					cancelForceIdle();
					
				}
			});
		}
	}
	
	public BoarMini hintRange(final float dx, final float dy)
	{
		addModifier(new IdleModifier(500)
		{
			@Override
			public void onStart()
			{
				hintRangeSprite(dx, dy);
			}

			@Override
			public String getName()
			{
				return "Boar.hintRange";
			}
		});
		return this;
	}
	
	public BoarMini hintMelee(final float dx, final float dy)
	{
		addModifier(new IdleModifier(500)
		{
			@Override
			public void onStart()
			{
				hintMeleeSprite(dx, dy);
			}

			@Override
			public String getName()
			{
				return "Boar.hintRange";
			}
		});
		return this;
	}
	
	/**
	 * Shows the hint sprite chosen by hint at the given offset for a 500 step.
	 */
	public BoarMini hintHit(final float dx, final float dy, final int hint)
	{
		addModifier(new IdleModifier(500)
		{
			@Override
			public void onStart()
			{
				hintSprite(dx, dy, hint);
			}

			@Override
			public String getName()
			{
				return "Boar.hintShow";
			}
		});
		return this;
	}

}
