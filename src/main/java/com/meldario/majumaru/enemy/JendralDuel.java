/*
 * Duel variant of the Jendral steps, with the same move, idle, strike and hit logic. Every strike
 * calls hitPlayerWithoutRedScreen with 0 damage. The full 0–11 strike can also be queued as two
 * halves, hitRange1 then hitRange2, and prepare freezes a ready frame. Public fields hold a duel
 * time of 1050, a chance count of 3, two timestamps and a Bonus23 level reference. hit() either
 * finishes with onDead after a 500 pause or inserts a 500 stagger that restores the sprite.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Bonus23;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class JendralDuel extends Enemy
{
	protected boolean canBeHit = false;
	public long timeplaya,timenemy;
	public int time = 1050;
	public Bonus23 level;
	public int chance = 3;
	protected boolean isHit=false;
	public JendralDuel(MaruAnimatedSprite mas, int health) {		
		super(mas, health);	
	}
	
	/**
	 * Always plays frames 34–35 after clearing reverse; isHeadingLeft is not read.
	 */
	public JendralDuel move(final Point dari, final Point ke, final int durasi, final boolean isHeadingLeft)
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
	 * Plays frames 0–11 over 1100, then calls hitPlayerWithoutRedScreen(0) when the step ends.
	 */
	public JendralDuel hitRange(final boolean isHeadingLeft)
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
			
					General.currentLevel.hitPlayerWithoutRedScreen(0);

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
	 * First half of the strike: frames 0–5 over 500. Chained with hitRange2, it covers the same
	 * frames 0–11 as hitRange, but takes 500+100=600 instead of 1100.
	 */
	public JendralDuel hitRange1(final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(500)
		{
			@Override
			public void onStart()
			{
				mas.setReverse(false);
				mas.animate(100, 0,5,true);
			}		
			
			@Override
			public void onFinish()
			{
			
					General.currentLevel.hitPlayerWithoutRedScreen(0);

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
	 * Second half: frames 6–11 in a 100 step. Each half calls hitPlayerWithoutRedScreen(0) on
	 * finish, so the pair calls it twice.
	 */
	public JendralDuel hitRange2(final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(100)
		{
			@Override
			public void onStart()
			{
				mas.setReverse(false);
				mas.animate(100, 6,11,true);
			}		
			
			@Override
			public void onFinish()
			{
			
					General.currentLevel.hitPlayerWithoutRedScreen(0);

			}
			
			@Override
			public String getName()
			{
				return "Jendral.hitRange";
			}
		});	
		return this;
	}
	public JendralDuel hitRangeContinued()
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
	 * animate runs before setReverse(true), so reverse applies to the 0–5 range just started and
	 * stays set until the next step clears it.
	 */
	public JendralDuel hitRehearse()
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
	
	public JendralDuel idle(final int duration, final boolean isHeadingLeft)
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
	public JendralDuel blank(final Runnable runnable)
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
	 * The animating flag and frame are saved before the hit frame (7 or 13, by isFacingLeft)
	 * replaces them.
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
		// nothing, so the hit frame stays.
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
			// restores the frame and flag and adds 500 to the difference of the step now at that
			// index, if that index is in range. It then calls cancelForceIdle.
			insertModifier(modifierCounter, new IdleModifier(500)
			{				
				@Override
				public void onFinish()
				{
					mas.setAnimate(isLastAnimating);
					mas.setFrame(lastFrameNumber);
					int modifierCounter = JendralDuel.this.modifierCounter;
					ArrayList<Modifier> modifierList = JendralDuel.this.modifierList;
					if (modifierCounter < modifierList.size())
						modifierList.get(modifierCounter).difference += 500;
					cancelForceIdle();
				}
			});
		}
	}
	
	/**
	 * Freezes the sprite on frame 27 when heading left, or frame 11 otherwise, for duration.
	 */
	public JendralDuel prepare(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override
			public void onStart()
			{
				if(isHeadingLeft)
				{					
					mas.setFrame(27);					
				}
				else
				{
					mas.setFrame(11);					
				}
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
	
}
