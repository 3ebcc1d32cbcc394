/*
 * Steps the sprite's integer scale from startScale to destScale over duration on the shared game
 * clock. It applies startScale on the first update and destScale exactly once idleTime reaches
 * duration, then advances the sprite's modifierCounter.
 */
package com.meldario.majumaru.modifier;

import com.meldario.majumaru.General;

public class RotateModifier extends Modifier {
	private int startScale, destScale;
	int deltaScale;
	long idleTime, lastUpdateTime;
	private int duration;
	public RotateModifier(int startScale, int destScale, int duration) {
		setScale(startScale, destScale);
		this.duration = duration;
		onReset();
	}
	
	public void setScale(int startScale, int destScale){
		this.startScale = startScale;
		this.destScale = destScale;
		this.deltaScale = destScale-startScale;
	}

	@Override
	public void onUpdate() {
		if(isFinished == false){
			if(lastUpdateTime == -1){
				lastUpdateTime = General.currentTimeMillis;
				targetSprite.setScale(startScale);
				onStart();
			}else {
				
				// difference only offsets the step measured from the unshifted start time, so a
				// constant value shortens just the first step.
				long currentTime = General.currentTimeMillis-difference;
				idleTime += currentTime - lastUpdateTime;
				lastUpdateTime = currentTime;
				// Computed in float and then truncated: start 1, dest 3 and duration 1000 give 1
				// at 400 ms (1.8) and 2 at 500 ms.
				targetSprite.setScale((int)(startScale+(float)deltaScale*idleTime/duration));
				if (idleTime >= duration) { // Handling Finish Update
					targetSprite.setScale(startScale+deltaScale);
					isFinished = true;
					targetSprite.modifierCounter++;
					onReset();
					onFinish();
				}

			}
			

		}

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

	@Override
	public String getName() {
		return "MoveModifier";
	}

}
