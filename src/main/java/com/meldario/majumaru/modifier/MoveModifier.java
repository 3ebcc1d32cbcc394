/*
 * Slides a sprite in a straight line from a start point to a destination over duration, and can
 * interpolate its scale as well. Each update turns elapsed clock time into a progress fraction
 * clamped to 1, places the sprite at that fraction of the way and reports it through onPercent. On
 * reaching duration it snaps to the exact end values and advances the sprite's modifierCounter.
 */
package com.meldario.majumaru.modifier;

import android.graphics.Point;

import com.meldario.majumaru.General;

public class MoveModifier extends Modifier {
	private int startX, startY;
	long idleTime, lastUpdateTime;
	private int duration;
	int deltaX, deltaY;
	/**
	 * Set only by setScale, so the two plain position constructors leave the sprite's scale alone.
	 */
	boolean isScaling;
	private float startScale;
	private float destScale;
	private float deltaScale;///Scale=Size
	public MoveModifier(int startX, int startY, int destX, int destY, int duration) {
		setPosition(startX, startY, destX, destY);
		this.duration = duration;
		onReset();
	}
	
	public MoveModifier(Point start, Point dest, int duration) {
		setPosition(start.x, start.y, dest.x, dest.y);
		this.duration = duration;
		onReset();
	}
	/**
	 * MoveModifier Method
	 * @param start:
	 * 		Initial Position of MovingObject
	 * @param dest:
	 * 		Destination Position of MovingObject
	 * @param sourceScale:
	 * 		sourceScale of MovingObject
	 * @param destScale:
	 * 		destScale of MovingObject
	 * @param duration:
	 * 		total duration of moving
	 */
	public MoveModifier(Point start, Point dest, float sourceScale, float destScale, int duration) {
		setPosition(start.x, start.y, dest.x, dest.y);
		setScale(sourceScale,destScale);
		this.duration = duration;
		onReset();
	}
	
	public void setPosition(int startX, int startY, int destX, int destY){
		this.startX = startX;
		this.startY = startY;
		this.deltaX = destX-startX;
		this.deltaY = destY-startY;
	}
	
	public void setScale(float startScale,float destScale){
		this.startScale = startScale;
		this.destScale = destScale;
		this.deltaScale = destScale - startScale;
		isScaling = true;
	}

	@Override
	public void onUpdate() {
		if(isFinished == false){
			if(lastUpdateTime == -1){
				lastUpdateTime = General.currentTimeMillis;
				targetSprite.setPosition(startX,startY);
				onStart();
			}else {
				
				// difference is taken off the clock here but not when lastUpdateTime was first
				// recorded, so a constant difference shortens only the first measured step.
				long currentTime = General.currentTimeMillis-difference;
				idleTime += currentTime - lastUpdateTime;
				lastUpdateTime = currentTime;
				float percent = (float) idleTime / duration;
				if(percent >= 1)
					percent = 1;
				if(isScaling)
					targetSprite.setScale(startScale+deltaScale*percent);
				
				// The result is truncated to int: startX 10, destX 110 and percent 0.25 give x 35.
				// The finish block then sets the exact destination.
				targetSprite.setPosition((int)(startX+deltaX*percent), (int)(startY+deltaY*percent));
				onPercent(percent);
				if (idleTime >= duration) { // Handling Finish Update
					if(isScaling)
						targetSprite.setScale(startScale+deltaScale);
					targetSprite.setPosition(startX+deltaX,startY+deltaY);
					isFinished = true;
					targetSprite.modifierCounter++;
					onReset();
					onFinish();
				}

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

	@Override
	public String getName() {
		return "MoveModifier";
	}

}
