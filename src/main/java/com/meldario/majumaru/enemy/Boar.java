/*
 * Builds a boar enemy's behaviour as a chain of timed modifier steps. Each public builder appends
 * one step (a move, windup, attack, blink, idle pose, hint or custom action) and returns the same
 * Boar, so calls can be chained. Each step picks a left- or right-facing frame range in onStart.
 * Most right-facing frames sit 11 above their left-facing twins, for example 30–32 against 41–43.
 * hit() runs outside the chain: it freezes a hurt frame, lowers health, and then either replaces
 * the queue with a death sequence or splices a recovery pause in at the current position.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class Boar extends Enemy
{
	public Boar(MaruAnimatedSprite mas, int health)
	{
		super(mas, health);
	}

	/**
	 * Plays the walking frames for the given heading while the move runs; the direction comes from
	 * the argument, not from the enemy's isFacingLeft field.
	 */
	public Boar move(Point dari, Point ke, final int durasi, final boolean isHeadingLeft)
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
			public String getName()
			{
				return "Boar.move";
			}
		});
		return this;
	}

	public Boar moveAndDissappear(Point dari, Point ke, final int durasi, final boolean isHeadingLeft)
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

			// Removes the sprite once the move reaches its destination, so this step suits an
			// exit.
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

	public Boar hitRange(final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(300)
		{
			@Override
			public void onStart()
			{
				hitRangeSprite(isHeadingLeft);
				if(isHeadingLeft)
					mas.animate(100, 30, 32, true);
				else
					mas.animate(100, 41, 43, true);
			}

			// Deals one point of damage to the player through the current level when the 300-long
			// attack step ends.
			@Override
			public void onFinish()
			{
				General.currentLevel.hitPlayer(1);
			}

			@Override
			public String getName()
			{
				return "Boar.hitRange";
			}
		});
		return this;
	}

	public Boar idleToHit(int duration, final boolean isHeadingLeft)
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
			public String getName()
			{
				return "Boar.idleToHit";
			}
		});
		return this;
	}

	public Boar blink(int duration, final boolean isHeadingLeft)
	{
		// The blink alternates between frames 29 and 30 when facing left, or 40 and 41 when facing
		// right.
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

	public Boar idle(int duration, final boolean isHeadingLeft)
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
	 * Zero-length step that runs the given action when the chain reaches it; a null runnable fails
	 * only at that point, not when blank is called.
	 */
	public Boar blank(final Runnable runnable)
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
		// Animation state and frame are captured before the hurt frame overwrites them, so the
		// recovery step can restore them.
		final boolean isLastAnimating = mas.isAnimate();
		final int lastFrameNumber = mas.getFrameNumber();

		// The hurt frame follows the enemy's current facing: 7 for left, 13 for right.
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
			// The last queued step is kept aside and re-added after the death pause, so it still
			// runs once onDead has been called.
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
			// Inserting at modifierCounter places the recovery pause at the current position in
			// the chain; a negative lifeLeft matches neither branch, so nothing is queued.
			insertModifier(modifierCounter, new IdleModifier(500)
			{
				@Override
				public void onFinish()
				{
					mas.setAnimate(isLastAnimating);
					mas.setFrame(lastFrameNumber);
					// The step at the counter has its difference raised by the same 500 the pause
					// lasted; the bounds check handles a pause that ended the chain.
					if(modifierCounter < modifierList.size())modifierList.get(modifierCounter).difference += 500;
					cancelForceIdle();
				}
			});
		}
	}
	
	public Boar hintRange(final float dx, final float dy)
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
	
	public Boar hintMelee(final float dx, final float dy)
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
	 * Like the two hint steps above, this pauses for 500 while showing the hint sprite chosen by
	 * hint at offset dx, dy.
	 */
	public Boar hintHit(final float dx, final float dy, final int hint)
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
