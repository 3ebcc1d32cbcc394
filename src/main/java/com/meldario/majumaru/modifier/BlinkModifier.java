/*
 * Alternates a sprite between two looks for a set duration and then leaves it visible. Each update
 * adds the clock time since the previous update to idleTime and picks a look from the
 * blinkDuration-long period that total falls in. When firstFrame equals secondFrame, or
 * selfBlinking() is called, the sprite is hidden and shown instead of switching frames.
 */
package com.meldario.majumaru.modifier;

import com.meldario.majumaru.General;

public class BlinkModifier extends Modifier {
	int firstFrame, secondFrame;
	long idleTime, lastUpdateTime;
	int blinkDuration;
	private int duration;
	boolean isFirstFrame;
	boolean selfBlinking;
	
	public BlinkModifier(int first, int second, int blinkDuration,int duration) {
		this.firstFrame = first;
		this.secondFrame = second;
		this.duration = duration;
		this.blinkDuration = blinkDuration;
		if(firstFrame == secondFrame)
			selfBlinking = true;
		onReset();
	}
	
	public void selfBlinking(){
		this.selfBlinking = true;
	}
	
	@Override
	public void onUpdate() {

		if(isFinished == false){
			if(lastUpdateTime == -1){
				lastUpdateTime = General.currentTimeMillis;
				onStart();
			}else{
				long currentTime = General.currentTimeMillis;
				idleTime += currentTime - lastUpdateTime;
				
				lastUpdateTime = currentTime;

				// The period index is idleTime / blinkDuration, so blinkDuration must be non-zero.
				// With 100, an idleTime of 0–99 gives the even look (second frame or visible) and
				// 100–199 gives the odd one.
				if(idleTime / blinkDuration % 2 == 1){
					if(selfBlinking)
						targetSprite.setVisible(false);
					else
						targetSprite.setFrame(firstFrame);
				}else{
					if(selfBlinking)
						targetSprite.setVisible(true);
					else
						targetSprite.setFrame(secondFrame);
				}
				if (idleTime >= duration) { // Handling Finish Update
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
		targetSprite.setVisible(true);
	}

	public void onStart() {
	}

	@Override
	public String getName() {
		return "BlinkModifier";
	}
	public void stop(){
		if(targetSprite != null)
			targetSprite.setVisible(true);
		isFinished = true;
	}

}
