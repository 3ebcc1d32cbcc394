/*
 * Runs a duel opponent that holds a pose, may show a hint of the coming attack, blinks, and then
 * strikes. The boss draws through its own non-antialiased Paint so that its death can fade it out.
 * hit accepts a single hit while isAfterSmashed is clear. A hit that empties the health bar adds
 * score by sprite kind and fades the sprite over 500 ms before onDead. Otherwise the hit plays a
 * hurt sound and inserts a 500 ms hurt pause.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Paint;

import com.meldario.majumaru.General;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;

public class DuelBoss extends Enemy
{
	/**
	 * Every draw in onDraw uses this paint; its alpha is lowered during the death fade.
	 */
	Paint paint = new Paint();
	
	public DuelBoss(MaruAnimatedSprite mas)
	{
		super(mas);
		paint.setAntiAlias(false);
	}

	public DuelBoss(MaruAnimatedSprite mas, int health)
	{
		super(mas, health);
		paint.setAntiAlias(false);
	}
	
	/**
	 * Queues a 10000 ms still pose facing away from the entry side, then a blink lasting speed.
	 * The overload below puts a 500 ms hint between the two.
	 */
	public DuelBoss preHit(boolean masukDariKiri, int speed)
	{
		idle(10000, !masukDariKiri)
		.blink(speed, !masukDariKiri);
		return this;
	}
	
	public DuelBoss preHit(boolean masukDariKiri, int speed, float xHint, float yHint, int hint)
	{
		idle(10000, !masukDariKiri)
		.hintHit(xHint, yHint, hint)
		.blink(speed, !masukDariKiri);
		return this;
	}
	
	
	/**
	 * Places the range hit sprite, then plays frames 30 to 32 when heading left and 41 to 43
	 * otherwise over a 500 ms step.
	 */
	public DuelBoss hitRange(final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(500)
		{
			@Override public void onStart()
			{
				hitRangeSprite(isHeadingLeft);

				if (isHeadingLeft)
					mas.animate(100, 30, 32, true);
				else
					mas.animate(100, 41, 43, true);
			}
			@Override public String getName() { return "Duel.hitRange"; }
		});
		return this;
	}
	
	public DuelBoss hitRange(final boolean isHeadingLeft, int damage)
	{
		addModifier(new IdleModifier(500)
		{
			@Override public void onStart()
			{
				hitRangeSprite(isHeadingLeft);

				if (isHeadingLeft)
					mas.animate(100, 30, 32, true);
				else
					mas.animate(100, 41, 43, true);
			}
			@Override public String getName() { return "Duel.hitRange"; }
		});
		return this;
	}
	
	public DuelBoss blink(final int duration, final boolean isHeadingLeft)
	{
		// Blink frames are 2 and 3 when heading left and 9 and 10 otherwise, switched every 200
		// ms.
		addModifier(new BlinkModifier(isHeadingLeft ? 2 : 9, isHeadingLeft ? 3 : 10, 200, duration)
		{
			@Override
			public void onStart()
			{
				mas.setMinMaxFrameNumberDefault();
				mas.setAnimate(false);
			}

			@Override public String getName() { return "Duel.blink"; }
		});
		return this;
	}
	public DuelBoss idle(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override  public void onStart()
			{
				// The still frame is 0 when heading left and 11 otherwise.
				if (isHeadingLeft)
					mas.setFrame(0);
				else
					mas.setFrame(11);

				mas.setAnimate(false);
			}
			@Override public String getName() { return "Boar.idle"; }
		});
		return this;
	}
	
	public DuelBoss blank(final Runnable runnable)
	{
		addModifier(new IdleModifier(0)
		{
			@Override
			public void onStart()
			{
				runnable.run();
			}

			@Override public String getName() { return "Duel.blank"; }
		});
		return this;
	}
	
	
	/**
	 * Accepts only one hit while isAfterSmashed is false, and sets it. Later hits return false
	 * until the flag is cleared, for example through setAfterSmashed(false). Returns true only for
	 * the accepted hit.
	 */
	@Override public boolean hit(final int amount)
	{
		boolean result = false;
		
		if (!isAfterSmashed)
		{
			isAfterSmashed = true;
			final boolean isLastAnimating = mas.isAnimate();
			final int lastFrameNumber = mas.getFrameNumber();
			
			// The hurt frame is 7 when isFacingLeft is set and 13 otherwise, with animation
			// stopped.
			if (isFacingLeft)
			{
				mas.setFrame(7);
				mas.setAnimate(false);
			}
			else
			{
				mas.setFrame(13);
				mas.setAnimate(false);
			}

			// get healthcount
	    	int lifeLeft = healthbar.decreaseHealth(amount);
	    	// Unlike Cewe, zero and negative life both count as death here. Score rises by 100,
	    	// 150 or 200 according to which of the level's three kinds this sprite is; any other
	    	// kind adds nothing.
	    	if (lifeLeft <= 0)
	    	{	
	    		// case: awak death
	    		int hpCount = healthbar.getHealthCount();
	    		
	    		// get score
	    		if (mas.kindID == General.currentLevel.blackKind) General.score += 100;
	    		else if (mas.kindID == General.currentLevel.blueKind) General.score += 150;
	    		else if (mas.kindID == General.currentLevel.greenKind) General.score += 200;
	    		
	    		Modifier modifier = modifierList.get(this.modifierCount-1);
	    		clearModifiers();
	    		
	    		addModifier(new IdleModifier(500)
	    		{
	    			boolean sekali = true;
	    			// Fades out over 500 ms, with alpha equal to 255 minus 255 times percent. At
	    			// 0.5 that is 255 - 127 = 128. The sekali flag makes the hurt sound play once,
	    			// the first time percent reaches 0.5.
	    			@Override public void onPercent(float percent)
	    			{
	    				paint.setAlpha(255-(int)(255 * percent));

	    				if (sekali && percent >= 0.5f)
	    				{
	    					Logcat.debug ("Ninja hurtt");
	    					SoundGallery.playSound(SoundGallery.ninjaHurt);
	    					sekali = false;
	    				}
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
	    		// A surviving boss plays the hurt sound at once rather than halfway through a
	    		// fade.
	    		SoundGallery.playSound(SoundGallery.ninjaHurt);
	    		// case : awak masih hurt
				insertModifier(modifierCounter, 
					new IdleModifier(500)
					{
						@Override public void onFinish()
						{
							// Restores the pose captured before the hurt frame, delays the
							// modifier now at modifierCounter by 500 if there is one, and calls
							// cancelForceIdle.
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
	    	result = true;
		}
		
		return result;
	}
	
    /**
     * Overrides Enemy.onDraw so the sprite is drawn with this paint and the death-fade alpha
     * applies. Hidden bosses are not drawn.
     */
    @Override public void onDraw()
    {
    	if (isVisible)
    	{
    		mas.onDraw(paint);
    	}
    }

	/**
	 * Places the tap hint offset by dx and dy from the centred position, then holds for 10000 ms.
	 * hintMelee does the same with the slash hint.
	 */
	public DuelBoss hintRange(final float dx, final float dy)
	{
		addModifier(new IdleModifier(10000)
		{
			@Override public void onStart()
			{
				hintRangeSprite(dx, dy);
			}
			@Override public String getName() { return "Duel.hintRange"; }
		});
		return this;
	}
	public DuelBoss hintMelee(final float dx, final float dy)
	{
		addModifier(new IdleModifier(10000)
		{
			@Override public void onStart()
			{
				hintMeleeSprite(dx, dy);
			}
			@Override public String getName() { return "Duel.hintRange"; }
		});
		return this;
	}
	
	public DuelBoss hintHit(final float dx,final float dy, final int hint)
	{
		// Shows a slash hint for MELEE or a tap hint for any other value, then holds for 500 ms.
		addModifier(new IdleModifier(500)
		{
			@Override public void onStart()
			{
				hintSprite(dx, dy, hint);
			}
			@Override public String getName() { return "Duel.hintShow"; }
		});
		return this;
	}
	
	public DuelBoss idleToHit(final int duration, final boolean isHeadingLeft)
	{
		addModifier(new IdleModifier(duration)
		{
			@Override public void onStart()
			{
				// Wind-up frames are 23 to 28 when heading left and 34 to 39 otherwise, at 100 ms
				// each.
				if (isHeadingLeft)
					mas.animate(100,  23, 28, true);
				else
					mas.animate(100,  34, 39, true);
			}
			@Override public String getName() { return "Boar.idleToHit"; }
		});
		return this;
	}
}
