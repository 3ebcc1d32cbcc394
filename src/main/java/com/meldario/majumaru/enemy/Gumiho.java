/*
 * Builds a Gumiho enemy's behaviour as a chain of timed modifier steps: moving, idling, a melee
 * strike, blinking, hints, and arbitrary Runnables. Each builder wraps one step in a MoveModifier,
 * IdleModifier, BlinkModifier or HintModifier whose onStart sets the sprite's frames, and returns
 * this so steps can be chained. Right-facing frames are the left-facing ones plus ten: idle 0/10,
 * walk 5–8/15–18, strike 2–4/12–14, hit 9/19. hit() is called when the enemy is struck and
 * rewrites the pending modifier list, either to die or to pause for 500 and then resume.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.HintModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class Gumiho extends Enemy
{
	public Gumiho(MaruAnimatedSprite mas, int health) {		
		super(mas, health);		
	}
	
	/**
	 * Queues a walk from dari to ke over durasi. The walk frames are chosen when the step starts,
	 * not when it is queued, so they replace whatever an earlier step left on the sprite at that
	 * moment.
	 */
	public Gumiho move(final Point dari, final Point ke, final int durasi, final boolean isHeadingLeft)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override
			public void onStart()
			{
				if(isHeadingLeft)
				{					
					mas.animate(150, 5,8);
				}
				else
				{
					mas.animate(150, 15,18);
				}
			}
			
			@Override
			public String getName()
			{
				return "Gumiho.move";
			}
		});
		
		return this;
	}
	
	/**
	 * Moves the same way as move, but the sprite is frozen on its standing frame (0 left, 10
	 * right), so it slides without walk frames.
	 */
	public Gumiho moveWithoutAnimate(final Point dari, final Point ke, final int durasi, final boolean isHeadingLeft)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override
			public void onStart()
			{
				if(isHeadingLeft)
				{					
					mas.setFrame(0);					
				}
				else
				{
					mas.setFrame(10);					
				}
				mas.setAnimate(false);
			}		
			
			@Override
			public String getName()
			{
				return "Gumiho.move";
			}
		});
		
		return this;
	}
	
	/**
	 * Walks like move, then calls mas.exile() once the move finishes.
	 */
	public Gumiho moveAndDissappear(final Point dari, final Point ke, final int durasi, final boolean isHeadingLeft)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override
			public void onStart()
			{
				if(isHeadingLeft)
				{					
					mas.animate(150, 5,8);
				}
				else
				{
					mas.animate(150, 15,18);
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
				return "Gumiho.moveAndDissappear";
			}
		});
		
		return this;
	}
	
	public Gumiho hitMelee(final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(600)
		{
			@Override
			public void onStart()
			{
				// Shows the strike sprite and deals 25 damage as soon as the 600 step starts, not
				// at its end, so the player is hurt before the strike frames play.
				hitMeleeOrRangeSprite(isHeadingLeft);
				General.currentLevel.hitPlayer(25);
				
				if(isHeadingLeft)
				{
					mas.animate(200, 2,4,true);
				}
				else
				{
					mas.animate(200, 12,14,true);
				}
			}		
			
			@Override
			public String getName()
			{
				return "Gumiho.hitMelee";
			}
		});	
		return this;
	}
	
	public Gumiho idle(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				if(isHeadingLeft)
				{					
					mas.setFrame(0);					
				}
				else
				{
					mas.setFrame(10);					
				}
				mas.setAnimate(false);
			}		
			
			@Override
			public String getName()
			{
				return "Gumiho.idle";
			}
		});
		
		return this;
	}
	
	public Gumiho blink(final int duration, final boolean isHeadingLeft)
	{
		// Blinks between frames 0 and 1 facing left, or 10 and 11 facing right. onStart resets the
		// sprite's frame limits and stops its animation before the blink runs.
		addModifier(new BlinkModifier(isHeadingLeft ? 0 : 10, isHeadingLeft ? 1 : 11, 200, duration)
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
				return "Gumiho.blink";
			}
		});
		
		return this;
	}
	
	/**
	 * The runnable runs when this zero-length step is reached in the chain, not when blank is
	 * called. A null runnable therefore fails only at that point.
	 */
	public Gumiho blank(final Runnable runnable)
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
				return "Gumiho.blank";
			}
		});
		
		return this;
	}

	/**
	 * The current animating flag and frame are saved first, because the hit frame overwrites them.
	 * That frame is 9 or 19, chosen by the inherited isFacingLeft rather than by a heading
	 * argument.
	 */
	public void hit()
	{
		final boolean isLastAnimating = mas.isAnimate();
		final int lastFrameNumber = mas.getFrameNumber();
		
		if(isFacingLeft)
		{
			mas.setFrame(9);
			mas.setAnimate(false);
		}
		else
		{
			mas.setFrame(19);
			mas.setAnimate(false);
		}
		
		// decreaseHealth returns the health left. 0 means death and a positive value means a
		// stagger; a negative value queues nothing, so the hit frame stays.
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
			// Inserts a 500 pause at modifierCounter, ahead of the step that was running. When it
			// ends, it restores the saved frame and animating flag and adds 500 to the difference
			// of the step now at modifierCounter. That addition is skipped if the index is past
			// the list end. It then calls cancelForceIdle.
			insertModifier(modifierCounter, new IdleModifier(500)
			{				
				@Override
				public void onFinish()
				{
					mas.setAnimate(isLastAnimating);
					mas.setFrame(lastFrameNumber);
					int modifierCounter = Gumiho.this.modifierCounter;
					ArrayList<Modifier> modifierList = Gumiho.this.modifierList;
					if (modifierCounter < modifierList.size())
						modifierList.get(modifierCounter).difference += 500;
					cancelForceIdle();
				}
			});
		}
	}
	
	/**
	 * Shows the range hint sprite at the dx, dy offset, for a 500 HintModifier step.
	 */
	public Gumiho hintRange(final float dx, final float dy)
	{
		addModifier(new HintModifier(500)
		{
			@Override
			public void onStart()
			{				
				hintRangeSprite(dx, dy);
			}
			
			@Override
			public String getName()
			{
				return "Gumiho.hintRange";
			}
		});
		
		return this;
	}
	
	public Gumiho hintMelee(final float dx, final float dy)
	{
		addModifier(new HintModifier(500)
		{
			@Override
			public void onStart()
			{				
				hintMeleeSprite(dx, dy);
			}
			
			@Override
			public String getName()
			{
				return "Gumiho.hintRange";
			}
		});
		
		return this;
	}
	
	/**
	 * hint is passed straight to hintSprite, together with the dx, dy offset.
	 */
	public Gumiho hintHit(final float dx, final float dy, final int hint)
	{
		addModifier(new HintModifier(500)
		{
			@Override
			public void onStart()
			{				
				hintSprite(dx, dy,hint);
			}
			
			@Override
			public String getName()
			{
				return "Gumiho.hintShow";
			}
		});
		
		return this;
	}
	
}
