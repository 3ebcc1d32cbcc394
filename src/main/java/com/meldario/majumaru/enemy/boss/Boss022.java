/*
 * Runs a Kabuto boss whose isAlive always reports true; hits only stall its chain and start a
 * blink, and no health is lowered. Its chain comes from showAggressive, called from outside;
 * onUpdate only cleans up when a chain is done and never starts one. Every hit attempt, whether it
 * lands or not, cancels the current level's combo.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level5;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;

public class Boss022 extends com.meldario.majumaru.enemy.Kabuto{
	public static final int NEAR = 0, MIDDLE = 1, FAR = 2, DISAPPEARTIME = 1000;
	public static final int RULER_Y_1 = 80, RULER_Y_2 = 100;
	boolean keluarKeKiri, masukDariKiri;
	BlinkModifier selfBlink;
	boolean isBlinking, canBeHit;
	Level5 level;
	int locationState= 0;
	boolean upDown;
	boolean baruKeluar = true;
	Point currentPosition;
	
	public Boss022(MaruAnimatedSprite mas, int KabutoHealth) {
		super(mas, KabutoHealth);
		this.level = level;
		healthbar.setVisible(false);
		// selfBlink starts as a placeholder so onUpdate can stop it before any hit.
		selfBlink = new BlinkModifier(0, 0, 0, 0);
		currentPosition = new Point(-200, 100);
	}
	

	@Override
	public void onDead() {
		// Awards 4500 points and one bomb and moves to the next view, without touching the saved
		// bonus stat.
		General.score += 4500;
		General.player.boom.boomCounter++;
		MaruManager.showNextView();
	}
	
	@Override
	public boolean isAlive() {
		return true;
	}



	@Override
	public void onUpdate() {
		Logcat.debug("___can be HIt: "+this.canBeHit);
		if (isBlinking)
			selfBlink.onUpdate();
		// Unlike the other bosses, no new chain starts here, and canBeHit keeps whatever value the
		// last chain gave it.
		if (!stillHasModifiers()) {
			isBlinking = false;
			clearModifiers();
			mas.setVisible(true);
			if (selfBlink != null)
				selfBlink.stop();
		}
		super.onUpdate(); //jangan diganggu ganggu
		healthbar.onUpdate();
	}
	
	/**
	 * Timeline: a 6000 ms idle, then hittable through a 600 ms idleToAppear and a ranged strike,
	 * then unhittable again before a 600 ms idleToInvis. Hits can land only in the window between.
	 */
	public void showAggressive() {
		
		setFrame(5);
		this		
		.blank(new Runnable(){

			@Override
			public void run() {
			}
		})
		.idle(6000, true)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = true;
			}
		})
		.idleToAppear(600, true)
		.hitRange(true)
		.blank(new Runnable(){

			@Override
			public void run() {
				canBeHit = false;
			}
		})
		.idleToInvis(600, true);
	}
	
	@Override
	public boolean hit(int point) {
		boolean ret = false;
		
		final boolean isLastAnimating = mas.isAnimate();
		// Runs on every hit attempt, so a blocked hit still breaks the combo.
		General.currentLevel.kombo.cancelCombo();
		if (!canBeHit) {
			Logcat.debug("__SIKABUTONYAKEBAL");
		} else {
			Logcat.debug("__SIKABUTONYAKEPIKUL");
			mas.setFrame(7);
			mas.setAnimate(false);
			SoundGallery.playSound(SoundGallery.kabutoHurt);
						
			// Stalls the chain 500 ms and then blinks. canBeHit stays true, so further hits inside
			// the window also land and return true.
			this.insertModifier(this.modifierCounter, new IdleModifier(500) {

				@Override
				public void onFinish() {

					Boss022.this.mas.setAnimate(isLastAnimating);
					if (modifierCounter < modifierList.size()) {
						Boss022.this .modifierList
								.get(modifierCounter).difference += 500L;
					}
					this.cancelForceIdle();
					Logcat.debug("before : " + modifierCounter);
					
					blinking();
					Logcat.debug("after : " + modifierCounter);
				}
			});
			
			ret = true;
								
		}		
		return ret;
	}
	
	private void quicklyExitField() {
		if (modifierCounter < 7) {
			modifierCounter = 8;
		}
		if (locationState == NEAR) {
			this
		    .blank(new Runnable(){
						@Override
						public void run() {
						}
					});
		} else {
			this
		    .blank(new Runnable(){
						@Override
						public void run() {
							baruKeluar = true;
						}
					});
		}
		
	}
	
	private void blinking() {
		// Replaces selfBlink with a fresh 3000 blink aimed at this boss; onUpdate ticks it and
		// stops it when the chain runs out.
		selfBlink = new BlinkModifier(0, 0, 200, 3000);
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);
		isBlinking = true;
	}
	
	public void setReverse(boolean value){
		mas.setReverse(value);
	}
	
}
