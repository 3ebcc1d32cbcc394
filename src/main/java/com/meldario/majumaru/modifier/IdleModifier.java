/*
 * Waits for duration on the shared game clock, reporting progress from 0 to 1 through onPercent on
 * each update, and then advances the sprite's modifierCounter. While it is forced idle it keeps
 * reporting but does not finish.
 */
package com.meldario.majumaru.modifier;

import com.meldario.majumaru.General;

public class IdleModifier extends Modifier {
	long idleTime, lastUpdateTime;
	private int duration;
	int deltaX, deltaY;
	public boolean isForceIdle;
	
	public IdleModifier(int duration) {
		this.duration = duration;
		onReset();
	}
	
	/**
	 * A duration of 0 with forceIdle true holds the sprite until cancelForceIdle is called; the
	 * next update after that finishes.
	 */
	public IdleModifier(boolean forceIdle) {
		this.duration = 0;
		onReset();
		this.isForceIdle = forceIdle;
	}
	
	public IdleModifier() {
		onReset();
	}
	
	@Override
	public void onUpdate() {
		if(lastUpdateTime == -1){
			lastUpdateTime = General.currentTimeMillis;
			onStart();
		}else {
			
			long currentTime = General.currentTimeMillis;
			idleTime += currentTime - lastUpdateTime;
			lastUpdateTime = currentTime;
			// Example: duration 400 and idleTime 100 give 0.25; time past duration is clamped to
			// 1.
			float percent = (float) idleTime / duration;
			if(percent >= 1)
				percent = 1;
			onPercent(percent);

			
			if (isCanFinish() && idleTime >= duration) { // Handling Finish Update
				isFinished = true;
				targetSprite.modifierCounter++;
				onReset();
				onFinish();
			}

		}
	}
	
	public void onPercent(float percent){
	}

	@Override
	public void onReset() {
		lastUpdateTime = -1;
		idleTime = 0;
		isFinished = false;
	}

	public void onFinish() {
	}

	public void onStart(){
	}

	public boolean isCanFinish(){
		return !isForceIdle;
	}

	public void forceIdle(){
		isForceIdle = true;
	}

	public void cancelForceIdle(){
		isForceIdle = false;
	}

	@Override
	public String getName() {
		return "IdleModifier";
	}

}
