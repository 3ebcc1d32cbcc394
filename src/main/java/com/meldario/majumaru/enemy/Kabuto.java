/*
 * Scripts the Kabuto enemy as chained modifier steps: sliding on a fixed frame, walking then
 * exiling, a ranged strike, playing frames 0–5 forward or reversed, blinking, hints, and
 * Runnables. Each builder returns this. hit() does not change the frame; it logs, lowers health
 * and rewrites the queue. Death comes after a 500 pause ending in onDead; otherwise a 500 stagger
 * is inserted that restores the sprite state. Hint steps use plain 500 IdleModifiers.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class Kabuto extends Enemy
{
	public Kabuto(MaruAnimatedSprite mas, int health) {		
		super(mas, health);		
	}
	
	public Kabuto move(final Point dari, final Point ke, final int durasi, final boolean isHeadingLeft)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override
			public void onStart()
			{
				// Both branches pick frame 5, so direction has no effect and the sprite slides
				// frozen on that frame.
				if(isHeadingLeft)
				{					
					mas.setFrame(5);					
				}
				else
				{
					mas.setFrame(5);					
				}
				mas.setAnimate(false);				
			}
			
			@Override
			public String getName()
			{
				return "Kabuto.move";
			}
		});
		
		return this;
	}
	
	
	public Kabuto moveAndDissappear(final Point dari, final Point ke, final int durasi, final boolean isHeadingLeft)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override
			public void onStart()
			{
				// Clears reverse, then walks on frames 1–7 heading left or 12–18 heading right.
				// The sprite is exiled when the move finishes.
				mas.setReverse(false);
				if(isHeadingLeft)
				{					
					mas.animate(150, 1,7);					
				}
				else
				{
					mas.animate(150, 12,18);						
				}
			}
			
			@Override
			public void onFinish()
			{
				mas.exile();
			}
			
			@Override
			public String getName()
			{			
				return "Kabuto.moveAndDissappear";
			}
		});
		
		return this;
	}
	
	public Kabuto hitRange(final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(300)
		{
			@Override
			public void onStart()
			{
				// Shows the strike sprite and freezes frame 0 at start.
				hitMeleeOrRangeSprite(isHeadingLeft);
				mas.setReverse(false);
				mas.setFrame(0);
				mas.setAnimate(false);
			}		
			
			@Override
			public void onFinish()
			{
				
				// The 30 damage is dealt when the 300 step ends, and only if the current level
				// number is not -1.
				if(General.currentLevel.getCurrentLevel()!=-1)
					General.currentLevel.hitPlayer(30);
			}
			
			@Override
			public String getName()
			{
				return "Kabuto.hitRange";
			}
		});	
		return this;
	}
	
	public Kabuto idleToInvis(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				// Clears reverse, then plays frames 0–5 forward for duration.
				mas.setReverse(false);
				mas.animate(100, 0,5,true);
			}
			
			@Override
			public String getName()
			{
				return "Kabuto.idleToHit";
			}
		});
		
		return this;
	}
	
	public Kabuto idleToAppear(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				
				// Uses the same 0–5 range with reverse set after animate, so the frames run
				// opposite to idleToInvis. The flag stays on the sprite until moveAndDissappear,
				// hitRange or idleToInvis clears it.
				mas.animate(100, 0,5,true);
				mas.setReverse(true);
				
			}
			
			@Override
			public String getName()
			{
				return "Kabuto.idleToHit";
			}
		});
		
		return this;
	}
	
	public Kabuto blink(final int duration, final boolean isHeadingLeft)
	{
		// Passes frames 0 and 6, with 200, to BlinkModifier for duration, after resetting the
		// frame limits and stopping animation.
		addModifier(new BlinkModifier(0,6, 200, duration)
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
				return "Kabuto.blink";
			}
		});
		
		return this;
	}
	
	public Kabuto idle(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				// Only stops animation, holding whatever frame is showing. isHeadingLeft is not
				// read.
				mas.setAnimate(false);
			}		
			
			@Override
			public String getName()
			{
				return "Kabuto.idle";
			}
		});
		
		return this;
	}
	
	
	
	/**
	 * The runnable runs when this zero-length step is reached in the chain, not when blank is
	 * called. A null runnable fails only then.
	 */
	public Kabuto blank(final Runnable runnable)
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
				return "Kabuto.blank";
			}
		});
		
		return this;
	}

	/**
	 * No hit frame is set here, yet the frame and animating flag are still saved so the stagger
	 * step can restore them.
	 */
	public void hit()
	{
		final boolean isLastAnimating = mas.isAnimate();
		final int lastFrameNumber = mas.getFrameNumber();
				
		Logcat.debug("__KENA BROOO");
		// 0 left means death, a positive value means a stagger, and a negative value queues
		// nothing.
		int lifeLeft = healthbar.decreaseHealth();
		if(lifeLeft==0)
		{					
			// modifier dead
			Modifier modifier = modifierList.get(modifierCount -1);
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
			addModifier(modifier);
		}
		else if(lifeLeft > 0){				
			// Inserts a 500 stagger at modifierCounter, ahead of the running step. On finish it
			// restores the frame and flag and adds 500 to the difference of the step now at that
			// index, skipped when the index is past the list end. It then calls cancelForceIdle.
			insertModifier(modifierCounter, new IdleModifier(500)
			{				
				@Override
				public void onFinish()
				{
					mas.setAnimate(isLastAnimating);
					mas.setFrame(lastFrameNumber);
					int modifierCounter = Kabuto.this.modifierCounter;
					ArrayList<Modifier> modifierList = Kabuto.this.modifierList;
					if (modifierCounter < modifierList.size())
						modifierList.get(modifierCounter).difference += 500;
					cancelForceIdle();
				}
			});
		}
	}
	
	
	
	/**
	 * Shows the range hint sprite at the dx, dy offset when this 500 IdleModifier step starts.
	 */
	public Kabuto hintRange(final float dx, final float dy)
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
				return "Kabuto.hintRange";
			}
		});
		
		return this;
	}
	
	public Kabuto hintMelee(final float dx, final float dy)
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
				return "Kabuto.hintRange";
			}
		});
		
		return this;
	}
	
	/**
	 * hint is passed straight to hintSprite with the dx, dy offset.
	 */
	public Kabuto hintHit(final float dx, final float dy, final int hint)
	{
		addModifier(new IdleModifier(500)
		{
			@Override
			public void onStart()
			{				
				hintSprite(dx, dy,hint);
			}
			
			@Override
			public String getName()
			{
				return "Kabuto.hintShow";
			}
		});
		
		return this;
	}
	
}
