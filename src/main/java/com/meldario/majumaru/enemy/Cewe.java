/*
 * Scripts one enemy's behaviour as a chain of timed modifiers. Each builder method appends a move,
 * idle or blink step whose onStart sets the sprite's frames or animation, then returns this so
 * that steps can be chained in order. Damage goes through hit. If health is used up, hit rebuilds
 * the queue so that a 500 ms pause ends in onDead. Otherwise it slips a 500 ms hurt pause in at
 * the current position, and that pause then restores the interrupted animation.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

public class Cewe extends Enemy
{
	public Cewe(final MaruAnimatedSprite mas, int health)
	{
		super(mas, health);
	}
	

	/**
	 * Frame 13 is shown for upward movement and frame 0 otherwise. Animation is switched off so
	 * the chosen frame stays still for the whole move.
	 */
	public Cewe move(final Point dari, final Point ke, final int durasi, final boolean isGoingUp)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override public void onStart()
			{
				if (isGoingUp)
					mas.setFrame(13);
				else
					mas.setFrame(0);
				
				mas.setAnimate(false);
			}
			@Override public String getName() { return "Cewe.move"; }
		});
		return this;
	}

	public Cewe landing(final Point dari, final Point ke, final int durasi)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override public void onStart()
			{
				// Reverse is cleared so frames 1 to 3 play forward, unlike preBoarding, which
				// loops frames 2 to 3 reversed.
				mas.setReverse(false);
				mas.animate(100, 1, 3, true);
			}
			@Override public String getName() { return "Cewe.landing"; }
		});
		return this;
	}
	
	public Cewe preBoarding(final Point dari, final Point ke, final int durasi)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override public void onStart()
			{
				mas.animate(150, 2, 3, true);
				mas.setReverse(true);
			}
			@Override public String getName() { return "Cewe.boarding"; }
		});
		return this;
	}
	
	public Cewe jump(final Point dari, final Point ke, final int durasi)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override public void onStart()
			{
				mas.animate(150, 12, 13, true);
				mas.setReverse(true);
			}
			@Override public String getName() { return "Cewe.boarding"; }
		});
		return this;
	}
	
	/**
	 * The player loses 40 only in onFinish, so the damage lands after the 300 ms wind-up rather
	 * than when the hit sprite appears.
	 */
	public Cewe hitRange(final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(300)
		{
			@Override public void onStart()
			{
				hitMeleeOrRangeSprite(isHeadingLeft);
				mas.setReverse(false);
				mas.animate(200,  6, 7, true);
			}
			@Override
			public void onFinish()
			{
				General.currentLevel.hitPlayer(40);
			}
			@Override public String getName() { return "Cewe.hitRange"; }
		});
		return this;
	}
	
	/**
	 * idleToInvis and idleToAppear play the same frames 0 to 5, forward here and reversed in
	 * idleToAppear. Neither changes the sprite's visibility.
	 */
	public Cewe idleToInvis(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override public void onStart()
			{
				mas.setReverse(false);
				mas.animate(100,  0, 5, true);
			}
			@Override public String getName() { return "Cewe.idleToHit"; }
		});
		return this;
	}
	public Cewe idleToAppear(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override public void onStart()
			{
				mas.animate(100,  0, 5, true);
				mas.setReverse(true);
			}
			@Override public String getName() { return "Cewe.idleToHit"; }
		});
		return this;
	}
	
	/**
	 * Alternates frames 4 and 5 at 200 ms for duration. onStart resets the frame range and stops
	 * the sprite's own animation so it does not run during the blink.
	 */
	public Cewe blink(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new BlinkModifier(4, 5, 200, duration)
		{
			@Override
			public void onStart()
			{
				mas.setMinMaxFrameNumberDefault();
				mas.setAnimate(false);
			}

			@Override public String getName() { return "Cewe.blink"; }
		});
		return this;
	}
	public Cewe idle(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				mas.setReverse(false);
				mas.animate(200,  8, 11, true);
			}

			@Override public String getName() { return "Cewe.idle"; }
		});
		return this;
	}
	
	/**
	 * A zero-length step that runs arbitrary code at its place in the chain.
	 */
	public Cewe blank(final Runnable runnable)
	{
		addModifier(new IdleModifier(0)
		{
			@Override
			public void onStart()
			{
				runnable.run();
			}

			@Override public String getName() { return "Cewe.blank"; }
		});
		return this;
	}
	

	/**
	 * The animation flag and frame are captured first so the hurt pause can restore them. Always
	 * returns true, and a negative lifeLeft leaves the modifiers untouched.
	 */
	@Override public boolean hit(final int amount)
	{
		final boolean isLastAnimating = mas.isAnimate();
		final int lastFrameNumber = mas.getFrameNumber();
		
		// get healthcount
    	int lifeLeft = healthbar.decreaseHealth(amount);
    	if (lifeLeft == 0)
    	{	
    		// case: kena sekali
    		Modifier modifier = modifierList.get(this.modifierCount-1);
    		clearModifiers();
    		
    		addModifier(new IdleModifier(500)
    		{
    			@Override public void onStart()
    			{
    			}
    			@Override public void onFinish()
    			{
    				// deaded
    				onDead();
    			}
    		});
     		addModifier(modifier);
    	}
    	else if (lifeLeft > 0)
    	{
    		// case : kena sekian dulu
			insertModifier(modifierCounter, 
				new IdleModifier(500)
				{
					// Ends the hurt pause by restoring the captured animation flag and frame, then
					// adds 500 to the difference of the modifier now at modifierCounter. The size
					// check skips that when the pause was the last step.
					@Override public void onFinish()
					{
						mas.setAnimate(isLastAnimating);
						mas.setFrame(lastFrameNumber);
						if (modifierCounter < modifierList.size()) {
							Modifier m = modifierList.get(modifierCounter);
							m.difference += 500;
						}
						cancelForceIdle();
					}
				}
			);
    	}
    	
   		
        return true;
	}
}
