/*
 * Scripts a digging enemy as chained timed steps: walking, attacking, sinking out of sight,
 * reappearing, blinking and holding still. Each builder appends one modifier whose callbacks
 * change the sprite, and returns this. hit lowers health by the health bar's default amount and
 * follows the same two outcomes as the other enemies: a 500 ms pause ending in onDead, or a 500 ms
 * hurt pause that restores the interrupted pose.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

public class Digger extends Enemy
{
	public Digger(final MaruAnimatedSprite mas, int health)
	{
		super(mas, health);
	}

	public Digger move(final Point dari, final Point ke, final int durasi, final boolean isHeadingLeft)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override public void onStart()
			{
				// Loops frames 1 to 2 every 150 ms for the whole move.
				mas.animate(150,  1, 2);
			}
			
			@Override public String getName() { return "Digger.move"; }
		});
		return this;
	}
	
	/**
	 * Damage of 30 is dealt in onStart, at the beginning of the 600 ms attack, and onFinish is
	 * left empty.
	 */
	public Digger hitRange(final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(600)
		{
			@Override public void onStart()
			{
				hitMeleeOrRangeSprite(isHeadingLeft);
				mas.animate(100,  13, 16, true);
				General.currentLevel.hitPlayer(30);
			}
			@Override
			public void onFinish() { }
			@Override public String getName() { return "Digger.hitRange"; }
		});
		return this;
	}
	
	/**
	 * When frames 18 to 26 finish, the sprite is hidden and exiled. idleToAppear plays the same
	 * frames reversed and makes the sprite visible again at its start.
	 */
	public Digger idleToInvis(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override public void onStart()
			{
				mas.setReverse(false);
				mas.animate(100,  18, 26, true);
			}
			@Override public void onFinish()
			{
				mas.setVisible(false);
				mas.exile();
			}
			@Override public String getName() { return "Digger.idleToHit"; }
		});
		return this;
	}
	public Digger idleToAppear(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override public void onStart()
			{
				mas.animate(100,  18, 26, true);
				mas.setReverse(true);
				mas.setVisible(true);
			}
			@Override public String getName() { return "Digger.idleToHit"; }
		});
		return this;
	}

	public Digger blink(final int duration, final boolean isHeadingLeft)
	{
		// Alternates frames 11 and 12 at 200 ms, with the sprite's own animation stopped.
		addModifier(new BlinkModifier(11, 12, 200, duration)
		{
			@Override
			public void onStart()
			{
				mas.setMinMaxFrameNumberDefault();
				mas.setAnimate(false);
			}

			@Override public String getName() { return "Digger.blink"; }
		});
		return this;
	}

	/**
	 * Holds for duration without touching the sprite, so whatever the previous step left keeps
	 * showing.
	 */
	public Digger idle(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override  public void onStart()
			{
			}

			@Override public String getName() { return "Digger.idle"; }
		});
		return this;
	}
	
	public Digger blank(final Runnable runnable)
	{
		addModifier(new IdleModifier(0)
		{
			@Override
			public void onStart()
			{
				runnable.run();
			}

			@Override public String getName() { return "Digger.blank"; }
		});
		return this;
	}
	
	
	/**
	 * Not an override of Enemy.hit: it takes no amount, returns nothing and calls decreaseHealth
	 * with no argument. The pose is saved before frame 0 is forced, so the later restore brings
	 * back the interrupted pose instead of frame 0.
	 */
	public void hit()
	{
		final boolean isLastAnimating = mas.isAnimate();
		final int lastFrameNumber = mas.getFrameNumber();
		
		mas.setFrame(0);
		mas.setAnimate(false);
		
		// get healthcount
    	int lifeLeft = healthbar.decreaseHealth();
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
					@Override public void onFinish()
					{
						// Restores the saved pose, delays the modifier now at modifierCounter by
						// 500 if there is one, and calls cancelForceIdle.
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
	}
}
