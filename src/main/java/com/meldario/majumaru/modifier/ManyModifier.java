package com.meldario.majumaru.modifier;

import com.meldario.majumaru.enemy.MovingObject;

import java.util.ArrayList;

public class ManyModifier extends Modifier {
	ArrayList<Modifier> modifierList = new ArrayList<Modifier>();

	public void addModifier(Modifier modifier){
		modifierList.add(modifier);
	}

	@Override
	public void setTargetSprite(MovingObject targetSprite) {
		this.targetSprite = targetSprite;
		for(Modifier m:modifierList){
			m.setTargetSprite(this.targetSprite);			
		}
	}
	/**
	 * Every unfinished child is updated in the same call. A child that moves the sprite's counter
	 * has that move undone and is held as finished; the group adds one only when all children report finished. An
	 * empty list adds one on every update.
	 */
	@Override
	public void onUpdate() {
		int finishModifier = 0;
		for(Modifier m:modifierList){
			if(m.isFinished == false){
				int counter = targetSprite.modifierCounter;
				m.onUpdate();
				if(targetSprite.modifierCounter != counter){
					targetSprite.modifierCounter = counter;
					m.isFinished = true;
				}
			}
			if(m.isFinished){
				finishModifier++;
			}
		}
		if(finishModifier == modifierList.size()){
			targetSprite.modifierCounter++;
		}
	}

	@Override
	public String getName() {
		StringBuffer buf = new StringBuffer();
		for(int i=0;i<modifierList.size();i++){
			buf.append(modifierList.get(i).toString());
		}
		return buf.toString();
	}

	@Override
	public void onReset() {
		for(Modifier m:modifierList){
			m.onReset();
		}
	}

}
