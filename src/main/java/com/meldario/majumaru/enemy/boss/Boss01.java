/*
 * Drives the first boss as a ninja that keeps coming back at random. Each time its modifier chain
 * is used up, onUpdate picks one of five entrance routines. Each routine chains moves, an attack
 * hint, a blink and a strike. It then moves the boss from the level's update layer into a near,
 * middle or far layer, and the chain's last step moves it back. Damage goes to the level's shared
 * boss health bar. A non-lethal hit stalls the chain for 500 ms, starts a self-blink and skips
 * ahead to the exit steps. The killing hit runs onDead after a 500 ms pause.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;
import android.util.Log;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level1;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

public class Boss01 extends com.meldario.majumaru.enemy.Ninja{
	/**
	 * NEAR, MIDDLE and FAR are stored in locationState to tell quicklyExitField which chain shape
	 * is running; DISAPPEARTIME is the idle length in ms after fromDoor's exit.
	 */
	public static final int NEAR = 0, MIDDLE = 1, FAR = 2, DISAPPEARTIME = 1000;
	
	/**
	 * Random sides for the current chain; they also choose the direction flag passed to each step.
	 */
	boolean masukDariKiri, keluarKeKiri;
	BlinkModifier selfBlink;
	/**
	 * isBlinking makes onUpdate tick selfBlink by hand; canBeHit gates hit() and is cleared by a
	 * non-lethal hit until the next chain starts.
	 */
	boolean isBlinking, canBeHit;
	Level1 level;
	int locationState;
	
	/**
	 * The ninja's own health bar is hidden because health lives in level.bossHealthBar; selfBlink
	 * starts as a placeholder so it is never null before the first real blink.
	 */
	public Boss01(MaruAnimatedSprite mas, int health, Level1 level) {
		super(mas, health);
		this.level = level;
		this.healthbar.setVisible(false);
		selfBlink = new BlinkModifier(0, 0, 0, 0);
	}
	
	@Override
	public void onDead() {
		General.score += 3000;
		General.player.boom.boomCounter++;
		Bonus bon = FileUtil.readBonusStat();
		if (bon != null) {
			if (bon.maxlevel < 1)
				bon.maxlevel = 1;
			
		} else {
			bon = new Bonus();
			bon.maxlevel = 1;
		}
		FileUtil.writeBonusStat(bon);
		MaruManager.showNextView();
	}
	
	@Override
	public boolean isAlive() {
		// Life follows the shared boss bar, not the health given to the superclass constructor.
		return (this.level.bossHealthBar.getHP() > 0);
	}



	@Override
	public void onUpdate() {
		// The blink is ticked here by hand because it is not part of the modifier chain.
		if (isBlinking)
			selfBlink.onUpdate();
		// Once the chain is used up, hit and blink state are reset and a new appearance starts;
		// this also cuts short any blink still running.
		if (!stillHasModifiers()) {
			isBlinking = false;
			this.canBeHit = true;
			clearModifiers();
			if (selfBlink != null)
				selfBlink.stop();
			mas.setVisible(true); 
			
			
			// Ranges on r: up to 1 is a near walk-in, 2-3 a jump, 4-5 a drop from above, 6-8 a
			// door in the middle layer, above 8 far. For example, r = 7 picks fromDoor with
			// locationState MIDDLE.
			int r = (int)(level.getRandomNumber(10));
			if (r <= 1) {
				this.locationState = NEAR;
				showNear();
			} else if (r <= 3) {
				this.locationState = NEAR;
				showNearJump();
			} else if (r <= 5) {
				this.locationState = NEAR;
				showNearUp();
			} else if (r <= 8){
				this.locationState = MIDDLE;
				fromDoor();
			} else {
				this.locationState = FAR;
				showFar();
			}

		}
		super.onUpdate(); //jangan diganggu ganggu
		healthbar.onUpdate();
	}
	
	
	/**
	 * Slides in at full scale from a random side to a point near DEKAT_MUNCUL, hints, blinks and
	 * strikes in melee, then slides off to a random side and idles. The direction flag is
	 * !masukDariKiri, so it is true when entering from the right.
	 */
	public void showNear(){
		mas.setScale(1f);
		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri = level.randomNumber.nextBoolean();
		Point dari, muncul, keluar;
		muncul = level.toleranX(level.DEKAT_MUNCUL, 100);
		if (masukDariKiri) {
			dari = level.DEKAT_KIRI_CABUT;
		}
		else 
		{
			dari = level.DEKAT_KANAN_CABUT;
		}
		if (keluarKeKiri) {
			keluar = level.DEKAT_KIRI_CABUT;
		}
		else {
			keluar = level.DEKAT_KANAN_CABUT;
		}

		// The final blank step moves the boss from nearLayer back to updateLayer, undoing the swap
		// just below. hit() keeps this last step when the boss dies.
		this.move(dari, muncul, 200, !masukDariKiri)
		.hintHit(0,0,1)
		.blink(800, !masukDariKiri)
		.hitMelee((!masukDariKiri)?true:false,20)
		.moveAndDissappear(muncul, keluar, 200, keluarKeKiri)
		.idle(1000, keluarKeKiri)
		.blank(new Runnable(){

			@Override
			public void run() {
				level.nearLayer.remove(Boss01.this);
				level.updateLayer.add(Boss01.this);
			}
		});
		// The boss leaves updateLayer while its chain runs in nearLayer; the chain's last step
		// reverses this.
		level.nearLayer.add(this);
		level.updateLayer.remove(this);
	}
	
	/**
	 * Same as showNear, but the boss jumps in from 400 px beyond the exit point on its side, with
	 * a -600 jump value over 1000 ms.
	 */
	public void showNearJump(){
		
		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri = level.randomNumber.nextBoolean();
		Point dari, muncul, keluar;
		mas.setScale(1f);
		muncul = level.toleranX(level.DEKAT_MUNCUL, 100);
		if (masukDariKiri) {
			dari = new Point(level.DEKAT_KIRI_CABUT.x - 400, level.DEKAT_KIRI_CABUT.y);
		}
		else 
		{
			dari = new Point(level.DEKAT_KANAN_CABUT.x+400, level.DEKAT_KANAN_CABUT.y);
		}
		if (keluarKeKiri) {
			keluar = level.DEKAT_KIRI_CABUT;
		}
		else {
			keluar = level.DEKAT_KANAN_CABUT;
		}

		
		this.jump(dari, muncul, -600, 1000, !masukDariKiri)
		.hintHit(0,0,1)
		.blink(800, !masukDariKiri)
		.hitMelee((!masukDariKiri)?true:false,20)
		.moveAndDissappear(muncul, keluar, 200, keluarKeKiri)
		.idle(1000, keluarKeKiri)
		.blank(new Runnable(){

			@Override
			public void run() {
				level.nearLayer.remove(Boss01.this);
				level.updateLayer.add(Boss01.this);
			}
		});
		level.nearLayer.add(this);
		level.updateLayer.remove(this);
	}
	
	/**
	 * The fall step runs between a random point around (120, 500) and a point at the same x with y
	 * 100, and the exit starts from that upper point. masukDariKiri only sets direction here,
	 * since there is no side entrance.
	 */
	public void showNearUp(){
		
		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri = level.randomNumber.nextBoolean();
		Point muncul, keluar;
		mas.setScale(1f);
		muncul = level.toleranX(new Point(120,500), 100);
		Point atap = new Point(muncul.x, 100);
		if (keluarKeKiri) {
			keluar = level.DEKAT_KIRI_CABUT;
		}
		else {
			keluar = level.DEKAT_KANAN_CABUT;
		}
		
		this.fall(muncul, atap, 200, !masukDariKiri)
		.hintHit(0,0,1)
		.blink(800, !masukDariKiri)
		.hitMelee((!masukDariKiri)?true:false,20)		
		.moveAndDissappear(atap, keluar, 200, keluarKeKiri)
		.idle(1000, keluarKeKiri)
		.blank(new Runnable(){

			@Override
			public void run() {
				level.nearLayer.remove(Boss01.this);
				level.updateLayer.add(Boss01.this);
			}
		});
		level.nearLayer.add(this);
		level.updateLayer.remove(this);
		
	}
	
	/**
	 * Middle-layer routine at 0.3 scale: it opens the entry-side door, walks to TENGAH_MUNCUL and
	 * makes a ranged strike, then opens the exit-side door and leaves. The chain starts with an
	 * extra openDoor step, so its exit steps sit one index later than in the other chains, which
	 * is why quicklyExitField uses 6 for MIDDLE.
	 */
	public void fromDoor() {

		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri = level.randomNumber.nextBoolean();
		Point dari, muncul, keluar;
		mas.setScale(0.3f);
		muncul = level.toleranX(level.TENGAH_MUNCUL, 100);
		if (masukDariKiri) {
			dari = level.TENGAH_KIRI_CABUT;
		}
		else 
		{
			dari = level.TENGAH_KANAN_CABUT;
		}
		if (keluarKeKiri) {
			keluar = level.TENGAH_KIRI_CABUT;
		}
		else {
			keluar = level.TENGAH_KANAN_CABUT;
		}
		

		
		this.openDoor(
				(masukDariKiri)?this.level.leftDoor:this.level.rightDoor
				)
		.move(dari, muncul, 200, !masukDariKiri)
		.hintRange(0,0)
		.blink(800, !masukDariKiri)
		.hitRange((!masukDariKiri)?true:false,20)
	
		.openDoor(
				(keluarKeKiri)?this.level.leftDoor:this.level.rightDoor
				)
		.moveAndDissappear(muncul, keluar, 200, keluarKeKiri)
		.idle(DISAPPEARTIME, keluarKeKiri)
		.blank(new Runnable(){

			@Override
			public void run() {
				level.middleLayer.remove(Boss01.this);
				level.updateLayer.add(Boss01.this);
			}
		});
		level.middleLayer.add(this);
		level.updateLayer.remove(this);
	}

	
	/**
	 * Far-layer version of showNear at 0.2 scale; it uses tolerance 20 around JAUH_MUNCUL and a
	 * ranged strike instead of melee.
	 */
	public void showFar(){
		mas.setScale(0.2f);
		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri = level.randomNumber.nextBoolean();
		Point dari, muncul, keluar;
		muncul = level.toleranX(level.JAUH_MUNCUL, 20);
		if (masukDariKiri) {
			dari = level.JAUH_KIRI_CABUT;
		}
		else 
		{
			dari = level.JAUH_KANAN_CABUT;
		}
		if (keluarKeKiri) {
			keluar = level.JAUH_KIRI_CABUT;
		}
		else {
			keluar = level.JAUH_KANAN_CABUT;
		}

		
		this.move(dari, muncul, 200, !masukDariKiri)
		.hintRange(0,0)
		.blink(800, !masukDariKiri)
		.hitRange((!masukDariKiri)?true:false,20)
		.moveAndDissappear(muncul, keluar, 200, keluarKeKiri)
		.idle(1000, keluarKeKiri)
		.blank(new Runnable(){

			@Override
			public void run() {
				level.farLayer.remove(Boss01.this);
				level.updateLayer.add(Boss01.this);
			}
		});
		level.farLayer.add(this);
		level.updateLayer.remove(this);
	}
	@Override
	public boolean hit(final int point) {
		boolean ret = false;
		Logcat.debug("masukkkkk");
		Log.d("hitten","msgggggggggggggggggggggggg");
		// Saved before the hurt frame stops animation, so the stall can restore it; the hurt frame
		// is 6 when facing left and 13 otherwise.
		final boolean isLastAnimating = mas.isAnimate();
		if (!canBeHit) {
			
		} else {
			
			if (isFacingLeft) {
				mas.setFrame(6);
				mas.setAnimate(false);
			}
			else {
				mas.setFrame(13);
				mas.setAnimate(false);
			}
			
			int retTemp = level.bossHealthBar.decreaseHP(point);
			Logcat.debug("Sisa darah : "+retTemp);

			// Killing hit: only the chain's last step (the layer-restoring blank) is kept, with a
			// 500 ms idle that calls onDead placed before it, so the boss still returns to
			// updateLayer.
			if (retTemp == 0) { //ketika dia mati
				//disini efek kematiannya
				SoundGallery.playSound(SoundGallery.ninjaHurt);
				final Modifier modifierTemp = this.modifierList.get(this.modifierCount - 1);
				this.clearModifiers();
				this.addModifier(new IdleModifier(500) {
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onFinish() {
						onDead();
					}
				});
				this.addModifier(modifierTemp);
				
			} else if (retTemp > 0) { //nge hitten nya disini
				SoundGallery.playSound(SoundGallery.ninjaHurt);
				// Non-lethal hit: a 500 ms idle inserted at the current step stalls the chain.
				// When it ends, animation is restored, the step now at the counter gets 500 added
				// to its difference, and the boss blinks and skips to its exit.
				this.insertModifier(this.modifierCounter, new IdleModifier(500) {

					@Override
					public void onFinish() {

						Boss01.this.mas.setAnimate(isLastAnimating);
						if (modifierCounter < modifierList.size()) {
							Boss01.this .modifierList
									.get(modifierCounter).difference += 500L;
						}
						this.cancelForceIdle();
						Logcat.debug("before : " + modifierCounter);
						blinking();
						quicklyExitField();
						Logcat.debug("after : " + modifierCounter);
						
					}
				});
				// Stays unhittable until onUpdate starts the next appearance; hit() returns true
				// whenever the boss was hittable, even when the bar reports a negative value.
				canBeHit = false;
			}
			ret = true;
		}
		return ret;
	}
	
	// jump ahead to the exit part of the current modifier chain
	private void quicklyExitField() {
		// Only moves forward: a counter already at 5 or more is left alone. Targets assume hit()
		// inserted its idle first; for example, showNear's move, hintHit, blink and hitMelee plus
		// that idle leave moveAndDissappear at index 5.
		Logcat.debug("Location State : "+locationState);
		switch (locationState) {
		case NEAR:
			if (modifierCounter < 5) { 
				modifierCounter = 5;
			}
			break;
		case MIDDLE:
			if (modifierCounter < 5) { 
				modifierCounter = 6;
			}
			break;
		case FAR:
			if (modifierCounter < 5) { 
				modifierCounter = 5;
			}
			break;
		default:
			break;
		}
	}
	
	private void blinking() {
		// Replaces selfBlink with a fresh 3000 blink aimed at this boss; onUpdate stops it once
		// the chain runs out, which can end it early.
		selfBlink = new BlinkModifier(0, 0, 200, 3000);
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);
		isBlinking = true;
	}

}
