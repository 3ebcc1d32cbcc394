/*
 * A duel-mode boar for BonusDuel01. It has the same chainable step builders as the plain boar,
 * plus timing state that the duel level reads. The attack step and the recovery pause read the
 * level's enemy stopwatch into timenemy and then reset it. idleToHit opens a hit window by setting
 * canBeHit after its windup, and prepare or the end of an attack closes it. level must be assigned
 * before hitRange is called and before any idleToHit follow-up step starts.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.level.BonusDuel01;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class BoarDuel extends Enemy
{
	/**
	 * Duel level whose stopwatches, schedule, isHit flag and bossTitle this boar drives; it stays
	 * null until assigned from outside.
	 */
	public BonusDuel01 level;
	/**
	 * timenemy holds the enemy stopwatch reading plus time, taken just before that stopwatch is
	 * reset.
	 */
	public long timenemy, timeplaya;
	/**
	 * Added to each reading stored in timenemy; it defaults to 0, so timenemy equals the raw
	 * elapsed time unless time is set.
	 */
	public int  time;
	/**
	 * canBeHit opens in idleToHit's follow-up pause and closes in prepare or when an attack
	 * finishes; isHit is raised by hit() and lowered after recovery.
	 */
	protected boolean canBeHit = false, isHit;
	public int chance = 3;
	public BoarDuel(MaruAnimatedSprite mas, int health)
	{
		super(mas, health);
		isHit = false;
		
	}

	/**
	 * Moves without touching the sprite's frames or animation, unlike moveAndDissappear.
	 */
	public BoarDuel move(Point dari, Point ke, final int durasi, final boolean isHeadingLeft)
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

	public BoarDuel moveAndDissappear(Point dari, Point ke, final int durasi, final boolean isHeadingLeft)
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

	/**
	 * Both stopwatches are started when hitRange is called while the chain is being built, not
	 * when the attack step begins, so they are already running when onStart reads the enemy one.
	 */
	public BoarDuel hitRange(final boolean isHeadingLeft)
	{
		((BonusDuel01) level).enemy.start();
		((BonusDuel01) level).player.start();
		addModifier(new IdleModifier(100)
		{
			@Override
			public void onStart()
			{
				hitRangeSprite(isHeadingLeft);
				// Reads the elapsed time before the reset; swapping the two calls would store a
				// reading taken just after it. Example: elapsed 820 with time 0 gives timenemy
				// 820.
				timenemy = ((BonusDuel01) level).enemy.getElapsedTimeMilli() + time;
				((BonusDuel01) level).enemy.reset();
				if(isHeadingLeft)
					mas.animate(100, 30, 32, true);
				else
					mas.animate(100, 41, 43, true);
			}

			// The level's isHit flag is raised before the player is damaged, and the hit window
			// closes once the 100-long attack ends.
			@Override
			public void onFinish()
			{
				((BonusDuel01) level).isHit = true;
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

	public BoarDuel idleToHit(int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			

			@Override
			public void onStart()
			{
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
		
		// A follow-up pause of 2000. On start it asks the level schedule, with first argument 0,
		// to run a callback that sets a new Title(1) as bossTitle, and then it opens the hit
		// window.
		addModifier(new IdleModifier(2000)
		{
		@Override
		public void onStart()
		{
			level.schedule.registerSpecialAppear(0, new Runnable()
			{
				
				@Override
				public void run()
				{
					level.bossTitle = new Title(1);
				}
			});
			canBeHit = true;
		
		}});
		
		return this;
	}

	public BoarDuel blink(int duration, final boolean isHeadingLeft)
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

	public BoarDuel idle(int duration, final boolean isHeadingLeft)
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
	 * Holds the pre-attack pose (frame 27 or 38) and closes the hit window as soon as the step
	 * starts.
	 */
	public BoarDuel prepare(int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				canBeHit = false;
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
	
	public BoarDuel blank(final Runnable runnable)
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
	
		// isHit stays true until the recovery pause finishes with its counter still inside the
		// list.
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
		// Zero health swaps the chain for a 500 pause that calls onDead, followed by the step that
		// was queued last.
		if(lifeLeft == 0)
		{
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
			// The recovery pause here lasts 1500 and is spliced in at the current position in the
			// chain.
			insertModifier(modifierCounter, new IdleModifier(1500)
			{
				@Override
				public void onFinish()
				{
					mas.setAnimate(isLastAnimating);
					mas.setFrame(lastFrameNumber);
					// Takes a fresh stopwatch reading plus time and then resets the stopwatch, so
					// duel timing restarts after the stagger.
					timenemy = ((BonusDuel01) level).enemy.getElapsedTimeMilli() + time;
					((BonusDuel01) level).enemy.reset();
					// isHit is cleared only when the counter still points inside the list;
					// otherwise it stays true.
					if(modifierCounter < modifierList.size())
					{modifierList.get(modifierCounter).difference += 500;isHit = false;
					}
					cancelForceIdle();
					
				}
			});
		}
	}
	
	/**
	 * Each hint step pauses for 500 while showing its hint sprite at the given offset.
	 */
	public BoarDuel hintRange(final float dx, final float dy)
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
	
	public BoarDuel hintMelee(final float dx, final float dy)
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
	
	public BoarDuel hintHit(final float dx, final float dy, final int hint)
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
