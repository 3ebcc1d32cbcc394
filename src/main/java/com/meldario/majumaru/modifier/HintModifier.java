/*
 * Counts time on the shared game clock and advances the sprite's modifierCounter once the total
 * reaches duration.
 */
package com.meldario.majumaru.modifier;

import com.meldario.majumaru.General;

public class HintModifier extends Modifier {
	public final static int MELEE = 1; 
	public final static int RANGE = 2; 
	long idleTime, lastUpdateTime;
	private int duration;
	private int hint;
	private float x;
	private float y;
	
	public HintModifier(int duration, float x, float y, int hint) {
		this.duration = duration;
		this.x = x;
		this.y = y;
		this.hint = hint;
		onReset();
	}
	
	public HintModifier(int duration) {
		this.duration = duration;
		onReset();
	}
	
	/**
	 * duration stays 0 here, so the modifier finishes on the second update, the first one after
	 * the start time is recorded.
	 */
	public HintModifier() {
		onReset();
	}
	
	@Override
	public void onUpdate() {
		// There is no isFinished guard, and the onReset on finish clears the flag, so further
		// updates begin a new timing cycle.
		if(lastUpdateTime == -1){
			lastUpdateTime = General.currentTimeMillis;
			onStart();
		}else {
			
			long currentTime = General.currentTimeMillis;
			idleTime += currentTime - lastUpdateTime;
			
			lastUpdateTime = currentTime;
			
			if (idleTime >= duration) { // Handling Finish Update
				isFinished = true;
				targetSprite.modifierCounter++;
				onReset();
				onFinish();
			}

		}
	}

	@Override
	public void onReset() {
		lastUpdateTime = -1;
		idleTime = 0;
		isFinished = false;
	}

	@Override
	public String getName() {
		return "HintModifier";
	}

	public void onStart(){
	}
	
	public void onFinish() {
	}

}
