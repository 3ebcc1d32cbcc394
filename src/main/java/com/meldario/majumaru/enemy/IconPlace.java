/*
 * Drives a static icon through chainable blink and idle steps; each step is queued as a modifier
 * on its sprite and returns this.
 */
package com.meldario.majumaru.enemy;

import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;

public class IconPlace extends Enemy
{
	public IconPlace(final MaruAnimatedSprite mas) {		
		super(mas);		
	}
	
	
	public IconPlace blink(final int gap,final int duration)
	{
		// Both frame arguments are 1, so the blink stays on frame 1; gap and duration go straight
		// to the BlinkModifier.
		addModifier(new BlinkModifier(1,1, gap, duration)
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
				return "IconPlace.blink";
			}
		});
		
		return this;
	}
	
	public IconPlace idle(final int duration )
	{
		// The step itself lasts only 1, while duration is handed to the sprite's animate over
		// frames 0–1. The chain therefore moves on almost at once while the sprite keeps that
		// animation.
		addModifier(new IdleModifier(1)
		{
			@Override
			public void onStart()
			{								
				mas.animate(duration, 0, 1, false);
			}		
			
			@Override
			public String getName()
			{
				return "IconPlace.idle";
			}
		});
		
		return this;
	}
}
