/*
 * Scripts the Jendral enemy as chained modifier steps: walking, idling, a ranged strike that
 * damages the player when it ends, a follow-up, a reversed run of the strike's opening frames, and
 * arbitrary Runnables. The direction arguments are accepted but no step here reads them, so frames
 * come from one fixed set. Every step except hitRehearse first clears the sprite's reverse flag,
 * so a flag left set by hitRehearse does not carry into it. hit() is called on a strike and ends
 * either in onDead or in an inserted 500 stagger.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class Jendral extends Enemy
{
	public Jendral(MaruAnimatedSprite mas, int health) {		
		super(mas, health);		
	}
	
	public Jendral move(final Point dari, final Point ke, final int durasi, final boolean isHeadingLeft)
	{
		addModifier(new MoveModifier(dari, ke, durasi)
		{
			@Override
			public void onStart()
			{
				mas.setReverse(false);
				mas.animate(150, 34,35);
				
			}
			
			@Override
			public String getName()
			{
				return "Jendral.move";
			}
		});
		
		return this;
	}
	
	/**
	 * Plays frames 0–11 over the 1100 step. The 50 damage, dealt without a red screen, lands only
	 * when the step finishes.
	 */
	public Jendral hitRange(final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(1100)
		{
			@Override
			public void onStart()
			{
				mas.setReverse(false);
				mas.animate(100, 0,11,true);
			}		
			
			@Override
			public void onFinish()
			{
			
					General.currentLevel.hitPlayerWithoutRedScreen(50);

			}
			
			@Override
			public String getName()
			{
				return "Jendral.hitRange";
			}
		});	
		return this;
	}
	
	/**
	 * Plays frames 12–15 over 400 and deals no damage.
	 */
	public Jendral hitRangeContinued()
	{
		addModifier(new IdleModifier(400)
		{
			@Override
			public void onStart()
			{
				mas.setReverse(false);
				mas.animate(100, 12,15 ,true);
			}		
			
			@Override
			public void onFinish()
			{
				
			}
			
			@Override
			public String getName()
			{
				return "Jendral.hitRange";
			}
		});	
		return this;
	}
	
	/**
	 * animate is called before setReverse(true), so the reverse flag applies to the 0–5 range just
	 * started. It stays on the sprite until the next step clears it.
	 */
	public Jendral hitRehearse()
	{
		addModifier(new IdleModifier(1000)
		{
			@Override
			public void onStart()
			{
				mas.animate(200, 0,5,true);
				mas.setReverse(true);
			}		
			
			@Override
			public void onFinish()
			{
				
			}
			
			@Override
			public String getName()
			{
				return "Jendral.hitRange";
			}
		});	
		return this;
	}
	
	public Jendral idle(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				mas.setReverse(false);
				mas.animate(500, 24,27);
			}		
			
			@Override
			public String getName()
			{
				return "Jendral.idle";
			}
		});
		
		return this;
	}
	
	
	
	/**
	 * The runnable runs when this zero-length step is reached in the chain, not when blank is
	 * called.
	 */
	public Jendral blank(final Runnable runnable)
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
				return "Jendral.blank";
			}
		});
		
		return this;
	}

	/**
	 * The animating flag and frame are saved before the hit frame (7 or 13, chosen by
	 * isFacingLeft) replaces them.
	 */
	public void hit()
	{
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
			// Inserts the 500 stagger at modifierCounter, ahead of the running step. On finish it
			// restores the saved frame and flag and adds 500 to the difference of the step now at
			// that index, if that index is in range. It then calls cancelForceIdle.
			insertModifier(modifierCounter, new IdleModifier(500)
			{				
				@Override
				public void onFinish()
				{
					mas.setAnimate(isLastAnimating);
					mas.setFrame(lastFrameNumber);
					int modifierCounter = Jendral.this.modifierCounter;
					ArrayList<Modifier> modifierList = Jendral.this.modifierList;
					if (modifierCounter < modifierList.size())
						modifierList.get(modifierCounter).difference += 500;
					cancelForceIdle();
				}
			});
		}
	}
	
}
