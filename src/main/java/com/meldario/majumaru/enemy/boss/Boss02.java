/*
 * Runs the second boss, a boar that paces between random points and sometimes attacks. Whenever
 * its chain is done and no post-hit blink is pending, onUpdate builds the next chain. The first is
 * always the entrance; after that it is an aggressive attack when the level's animated pool is
 * recharged and the schedule is free, otherwise a walk. currentPosition carries each chain's end
 * point into the next chain. Hits lower the level's shared boss bar; hits during the attack's
 * blink or hintRange step are critical.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level2;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

public class Boss02 extends com.meldario.majumaru.enemy.Boar {
	public static final int NEAR = 0, MIDDLE = 1, FAR = 2, DISAPPEARTIME = 1000;
	
	boolean masukDariKiri, keluarKeKiri;
	BlinkModifier selfBlink;
	boolean isBlinking, canBeHit;
	/**
	 * Game-clock time until which a post-hit blink holds back the next chain.
	 */
	long blinkUntil;
	Level2 level;
	int locationState;
	boolean first = true;
	/**
	 * Where the boar stands between chains; each chain's last step stores its end point here.
	 */
	Point currentPosition;
	
	public Boss02(MaruAnimatedSprite mas, int BoarHealth, Level2 level) {
		super(mas, BoarHealth);
		this.level = level;
		healthbar.setVisible(false);
		selfBlink = new BlinkModifier(0, 0, 0, 0);
		// showMasuk starts from its own fixed point, so this value is first read by the second
		// chain.
		currentPosition = level.toleranX(new Point(150,100), 100);
	}
	

	@Override
	public void onDead() {
		// Awards 3500 points and one bomb, and raises the bonus max level to 2.
		General.score += 3500;
		General.player.boom.boomCounter++;
		Bonus bon = FileUtil.readBonusStat();
		// An existing stat is only raised, never lowered; a null read gets a fresh Bonus.
		if (bon != null) {
			if (bon.maxlevel < 2)
				bon.maxlevel = 2;
			
		} else {
			bon = new Bonus();
			bon.maxlevel = 2;
		}
		FileUtil.writeBonusStat(bon);
		MaruManager.showNextView();
	}
	
	@Override
	public boolean isAlive() {
		return (this.level.bossHealthBar.getHP() > 0);
	}



	@Override
	public void onUpdate() {
		if (isBlinking) {
			Logcat.debug("onUpdate isBlinking");
			selfBlink.onUpdate();
		}
		// A new chain needs both an empty chain and an expired blink window; for example, a blink
		// started at time t holds the boar back until t + 3000 even if the chain ended earlier.
		if (!stillHasModifiers() && !(isBlinking && General.currentTimeMillis < blinkUntil)) {
			Logcat.debug("onUpdate !stillHasModifiers");
			isBlinking = false;
			this.canBeHit = true;
			if (selfBlink != null)
				selfBlink.stop();
			clearModifiers();
			
			mas.setVisible(true);
			
			if (first) {
				this.showMasuk();
				first = false;
			} else {
				if (level.animatedPool.isFullyRecharged() && level.schedule.inFreeTime())
					this.showAggressive();
				else
					this.showWalking();
			}

		}
		super.onUpdate(); //jangan diganggu ganggu
		healthbar.onUpdate();
	}
	
	
	private void showWalking(){

		mas.setScale(1f);
		final Point dari, post1;
		dari = currentPosition;
		post1 = level.toleranX(new Point(200,100), 120);
		// Direction follows travel: from x 300 to x 180 gives toLeft true, and equal x also counts
		// as left.
		final boolean toLeft = (post1.x <= dari.x);
		this.move(dari, post1, 1000, toLeft)
		.idle(1000, toLeft)
		.blank(new Runnable(){
			@Override
			public void run() {
				currentPosition = post1;
			}
		});
	}
	
	private void showMasuk(){

		mas.setScale(1f);
		final Point dari, post1;
		// Enters from the fixed point (500, 120) toward a random point near (200, 100).
		dari = new Point(500,120);
		post1 = level.toleranX(new Point(200,100), 120);
		final boolean toLeft = (post1.x <= dari.x);
		this.move(dari, post1, 1000, toLeft)
		.idle(1000, toLeft)
		.blank(new Runnable(){
			@Override
			public void run() {
				currentPosition = post1;
			}
		});
	}
	
	/**
	 * Moves while unhittable, winds up with idleToHit, then becomes hittable through the hint,
	 * blink and ranged strike; the blink and hintRange steps are what hit() treats as critical.
	 */
	public void showAggressive(){

		mas.setScale(1f);
		final Point dari, post1;
		dari = currentPosition;
		post1 = level.toleranX(new Point(200,100), 120);
		final boolean toLeft = (post1.x <= dari.x);
		this.move(dari, post1, 1000, toLeft)
		.blank(new Runnable(){
			@Override
			public void run() {
				canBeHit = false;
			}
		})
		.idleToHit(600, toLeft)
		.blank(new Runnable(){
			@Override
			public void run() {
				canBeHit = true;
			}
		})
		.hintRange(0,0)
		.blink(300, toLeft)
		.hitRange((toLeft)?true:false)
		.idle(1000, toLeft)
		.blank(new Runnable(){
			@Override
			public void run() {
				currentPosition = post1;
			}
		});
	}
	
	@Override
	public boolean hit(final int point) {
		boolean ret = false;
		final boolean isLastAnimating = mas.isAnimate();
		if (!canBeHit) {
			
		} else {
			if (isFacingLeft) {
				mas.setFrame(22);
				mas.setAnimate(false);
			}
			else {
				mas.setFrame(33);
				mas.setAnimate(false);
			}
			// With the chain already finished, the hit is ignored and returns false, though the
			// hurt frame has already been set.
			if (this.modifierCounter >= this.modifierCount) {
				
			} else {
				int retTemp;
				//ganti behaviour jika modifier.name = blink/hintRange
				Logcat.debug("Modifier name : "+this.modifierList.get(modifierCounter).getName());
				// Critical depends on the name of the step now at the counter.
				final boolean critical = (this.modifierList.get(modifierCounter).getName().equals("Boar.blink")
						|| this.modifierList.get(modifierCounter).getName().equals("Boar.hintRange"))? true: false;
				// Critical hits always take 3 HP; other hits take the given point.
				if (critical)
					retTemp = level.bossHealthBar.decreaseHP(3);
				else
					retTemp = level.bossHealthBar.decreaseHP(point);
	
				if (retTemp == 0) { //ketika dia mati
					//disini efek kematiannya
					SoundGallery.playSound(SoundGallery.boarHurt);
					// Killing hit: keeps only the chain's last step and places before it a 500 ms
					// idle that calls onDead.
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
					SoundGallery.playSound(SoundGallery.boarHurt);
					// Non-lethal hit: the chain stalls 500 ms. Only a critical hit then blinks,
					// jumps to the chain's end and registers a new appearance schedule with the
					// listed relative times.
					this.insertModifier(this.modifierCounter, new IdleModifier(500) {
	
						@Override
						public void onFinish() {
	
							Boss02.this.mas.setAnimate(isLastAnimating);
							if (modifierCounter < modifierList.size()) {
								Boss02.this .modifierList
										.get(modifierCounter).difference += 500L;
							}
							this.cancelForceIdle();
							Logcat.debug("before : " + modifierCounter);
							if (critical) {
								blinking();
								quicklyExitField();
								level.schedule.registerAppearRelativeTime(1000, 2000, 4000, 6000, 7000, 8500, 10000);
							}
							Logcat.debug("after : " + modifierCounter);
							
						}
					});
					canBeHit = false;
				}
				ret = true;
			}
		}
		return ret;
	}
	
	// jump to the last modifier of the current chain
	private void quicklyExitField() {
		// In every chain this class builds, the last step is the blank that records
		// currentPosition.
		this.modifierCounter = this.modifierCount-1;
	}
	
	private void blinking() {
		selfBlink = new BlinkModifier(0, 0, 200, 3000);
		// blinkUntil matches the blink's 3000, so onUpdate's wait and the blink end together.
		blinkUntil = General.currentTimeMillis + 3000;
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);
		isBlinking = true;
	}

}
