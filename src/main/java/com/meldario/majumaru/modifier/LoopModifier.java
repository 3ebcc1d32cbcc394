/*
 * Restarts the sprite's modifier sequence a set number of times, or forever, by resetting every
 * other modifier and setting modifierCounter to 0. Once the count is spent it advances the counter
 * instead.
 */
package com.meldario.majumaru.modifier;

import com.meldario.majumaru.debug.Logcat;

public class LoopModifier extends Modifier {
	int loopCount, loopCounter;
	boolean isForeverLoop;
	
	public LoopModifier(boolean isForeverLoop, int loopCount) {
		this.isForeverLoop = isForeverLoop;
		this.loopCount = loopCount;
		this.loopCounter = loopCount;
	}
	
	@Override
	public void onUpdate() {
		Logcat.debug("LoopModifier.onUpdate");
		// Pre-decrement: loopCount 2 restarts on two updates and then advances on the third.
		if(isForeverLoop == true || --loopCounter >= 0){
			// Resetting makes each other modifier restart its timing on its next update.
			for (Modifier pM : targetSprite.modifierList) // Resetting
				if (pM != this)
					pM.onReset();
			
			onStart();
			
			targetSprite.modifierCounter = 0;
			
		}else{
			targetSprite.modifierCounter++;
		}
		
		
	}

	public void onStart() {
	}

	@Override
	public String getName() {
		return "LoopModifier";
	}

	@Override
	public void onReset() {
		loopCounter = loopCount;
	}

}
