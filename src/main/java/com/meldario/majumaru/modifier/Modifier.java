/*
 * Base for timed sprite effects: subclasses step in onUpdate, restart their timing in onReset and
 * act on targetSprite.
 */
package com.meldario.majumaru.modifier;

import com.meldario.majumaru.enemy.MovingObject;

public abstract class Modifier{
	public long difference;
	boolean isFinished = false;
	MovingObject targetSprite;
	abstract public void onUpdate();
	abstract public String getName();
	abstract public void onReset();
	public void setTargetSprite(MovingObject targetSprite) {
		this.targetSprite = targetSprite;
	}

}
