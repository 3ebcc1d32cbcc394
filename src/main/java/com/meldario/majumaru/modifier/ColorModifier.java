/*
 * Waits out a duration on the shared game clock and then advances the sprite's modifierCounter,
 * without changing the sprite.
 */
package com.meldario.majumaru.modifier;

import android.graphics.Paint;

import com.meldario.majumaru.General;

public class ColorModifier extends Modifier {
	long idleTime, lastUpdateTime;
	private int duration;
	Paint effect;
	int alpha;
	
	public ColorModifier(int duration) {
		this.duration = duration;
		onReset();
	}

	@Override
	public void onUpdate() {
		if(isFinished == false){
			if(lastUpdateTime == -1){
				lastUpdateTime = General.currentTimeMillis;
				onStart();
			}else {
				// The finish test runs before this update's time is added, so completion comes one
				// update after idleTime reaches duration. A duration of 0 finishes on the second
				// update.
				if (idleTime >= duration) { // Handling Finish Update
					isFinished = true;
					targetSprite.modifierCounter++;
					onReset();
					onFinish();
					return;
				}
				long currentTime = General.currentTimeMillis;
				idleTime += currentTime - lastUpdateTime;
				
				lastUpdateTime = currentTime;
				
			}

		}
	}

	public void onStart(){
		System.out.println("ColorMod I Am In Too");
	}
	public void onFinish() {
	}

	@Override
	public void onReset() {
		lastUpdateTime = -1;
		idleTime = 0;
		isFinished = false;
	}

	@Override
	public String getName() {
		return "ColorModifier";
	}

}
