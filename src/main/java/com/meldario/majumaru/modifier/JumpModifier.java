/*
 * Moves a sprite from (startX, startY) to destX, with x advancing evenly over duration while y
 * rises in a straight line to height and falls back to startY. The first update only places the
 * sprite and records the clock.
 */
package com.meldario.majumaru.modifier;

import com.meldario.majumaru.General;

public class JumpModifier extends Modifier {
	private int startX, startY, destX, height;
	long idleTime, lastUpdateTime;
	private int duration;
	int deltaX, deltaY;
	public JumpModifier(int startX, int startY, int destX, int height_y, int duration) {
		this.startX = startX;
		this.startY = startY;
		this.destX = destX;
		this.height = height_y;
		this.duration = duration;
		onReset();
		this.deltaX = destX-startX;
		// Doubled because y spans the full gap to height in half the duration.
		this.deltaY = (height_y - startY)*2;
	}

	@Override
	public void onUpdate() {
		if(isFinished == false){
			if(lastUpdateTime == -1){
				lastUpdateTime = General.currentTimeMillis;
				targetSprite.setPosition(startX,startY);
				onStart();
			}else {
				
				long currentTime = General.currentTimeMillis;
				idleTime += currentTime - lastUpdateTime;
				
				lastUpdateTime = currentTime;

				// At the midpoint y equals height. With startY 100, height 40 and duration 1000, y
				// is 70 at 250 ms, 40 at 500 ms and 70 again at 750 ms.
				if(idleTime*2 > duration)//Do Parabola Down
					targetSprite.setPosition((int)(startX+(float)deltaX*idleTime/duration), (int)(height-(float)deltaY*(idleTime-duration/2)/duration));
				else//Do Parabola Up
					targetSprite.setPosition((int)(startX+(float)deltaX*idleTime/duration), (int)(startY+(float)deltaY*idleTime/duration));

				if (idleTime >= duration) { // Handling Finish Update
					targetSprite.setPosition(startX+deltaX,startY);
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
		return "JumpModifier";
	}

}
