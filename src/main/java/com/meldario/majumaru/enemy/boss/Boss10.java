/*
 * Runs a boss that fades in over three stacked sprite layers and then loops through queued
 * movement modifiers, taking damage only during its hit-range step. The constructor places all
 * three layers at one point from the level, with fully transparent paints. The first time onUpdate
 * finds the modifier queue empty, it queues the fade-in. On every later empty queue it queues a
 * walk or an attack pass, choosing the attack only when the level's animated pool is fully
 * recharged and the schedule is in free time. Health lives in the level's boss health bar: hit
 * lowers it, isAlive reads it, and reaching zero queues onDead behind a short pause.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Paint;
import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.Jendral;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level10;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

public class Boss10 extends Jendral {
	
	public static final int DISAPPEARTIME = 1000;
	public static final int NEAR = 0, MIDDLE = 1, FAR = 2;
	
	/**
	 * Sprites built from mas that draw frames 16 and 17 beneath the boss during the fade-in; both
	 * are hidden when the last fade finishes.
	 */
	MaruAnimatedSprite blankSprite, goldSprite;
	
	Level10 level;
	
	/**
	 * canBeHit is checked first by hit; it is set true whenever a new pass is queued and false
	 * after a non-fatal hit.
	 */
	boolean masukDariKiri, keluarKeKiri, canBeHit;
	int locationState;
	boolean isBlinking;
	BlinkModifier selfBlink;
	/**
	 * Start point of the next queued pass; it changes only when a pass's final blank step runs, so
	 * each pass begins where the previous one ended.
	 */
	Point currentPosition;
	
	Paint blankAppearingPaint, goldAppearingPaint, masAppearingPaint;
	/**
	 * Makes the first empty queue run the fade-in instead of a pass.
	 */
	boolean firstUpdate = true;
	
	public Boss10(MaruAnimatedSprite mas, int health, Level10 level) {
		super(mas, health);
		
		this.level = level;
		
		// Damage is tracked on the level's boss health bar, so this sprite's own bar stays hidden.
		healthbar.setVisible(false);
		
		selfBlink = new BlinkModifier(0, 0, 0, 0);
		
		currentPosition = level.toleranX(new Point(150, 90), 100);
		
		blankAppearingPaint = new Paint();
		// All three paints start fully transparent; appearingTime raises them to 255 one after
		// another.
		blankAppearingPaint.setAlpha(0);
		blankAppearingPaint.setAntiAlias(true);
		
		goldAppearingPaint = new Paint();
		goldAppearingPaint.setAlpha(0);
		goldAppearingPaint.setAntiAlias(true);
		
		masAppearingPaint = new Paint();
		masAppearingPaint.setAlpha(0);
		masAppearingPaint.setAntiAlias(true);
		
		blankSprite = new MaruAnimatedSprite(mas);
		goldSprite = new MaruAnimatedSprite(mas);
		
		blankSprite.setFrame(16);
		goldSprite.setFrame(17);
		mas.setFrame(18);
		
		mas.setPosition(currentPosition);
		blankSprite.setPosition(currentPosition);
		goldSprite.setPosition(currentPosition);
		
		mas.setVisible(true);
		blankSprite.setVisible(true);
		goldSprite.setVisible(true);
	}

	/**
	 * Adds the kill score and one boom, raises the stored bonus maxlevel to 10, then moves to the
	 * next view. A fresh Bonus is used when none is read back.
	 */
	@Override
	public void onDead() {
		General.score += 100000;
		General.player.boom.boomCounter++;
		
		Bonus bonus = FileUtil.readBonusStat();
		
		if (bonus == null) {
			bonus = new Bonus();
		}
		
		if (bonus.maxlevel < 10)
			bonus.maxlevel = 10;
		
		FileUtil.writeBonusStat(bonus);
		
		MaruManager.showNextView();
	}

	@Override
	public boolean isAlive() {
		return (level.bossHealthBar.getHP() > 0);
	}

	@Override
	public void onUpdate() {
		if (isBlinking) {Logcat.debug("onUpdate isBlinking");
			selfBlink.onUpdate();
		}
		
		// Runs once every queued modifier has been used, which is when the next pass is chosen.
		if (!stillHasModifiers()) {Logcat.debug("onUpdate !stillHasModifiers");
			isBlinking = false;
			
			if (firstUpdate) {
				appearingTime();
				
				firstUpdate = false;
			} else {
				canBeHit = true;
				
				// A blink left from a critical hit is stopped before the queue is cleared and
				// refilled.
				if (selfBlink != null) {
					selfBlink.stop();
				}
				
				clearModifiers();
				
				mas.setVisible(true);
				
				if (level.animatedPool.isFullyRecharged() && level.schedule.inFreeTime()) {
					showAggressive();
				} else {
					showWalking();
				}
			}
		}
		
		super.onUpdate();
		
		healthbar.onUpdate();
	}

	@Override
	public void onDraw() {
		// Layers draw bottom to top as blank, gold, then the boss, each through its own fading
		// paint.
		if (isVisible) {
			blankSprite.onDraw(blankAppearingPaint);
			goldSprite.onDraw(goldAppearingPaint);
			mas.onDraw(masAppearingPaint);
			healthbar.onDraw();
		}
	}
	
	// Fades in the blank layer, then the gold layer, then the boss itself.
	private void appearingTime() {
		// Each step lasts 2000 ms and maps its progress to alpha, e.g. percent 0.5 gives (int)
		// 127.5 = 127; the three fades run in queue order, 6000 ms in all.
		addModifier(new IdleModifier(2000) {
			
			@Override
			public void onPercent(float percent) {
				blankAppearingPaint.setAlpha((int) (255 * percent));
			}
		}).addModifier(new IdleModifier(2000) {
			
			@Override
			public void onPercent(float percent) {
				goldAppearingPaint.setAlpha((int) (255 * percent));
			}
		}).addModifier(new IdleModifier(2000) {
			
			@Override
			public void onPercent(float percent) {
				masAppearingPaint.setAlpha((int) (255 * percent));
			}
			
			@Override
			public void onFinish() {
				blankSprite.setVisible(false);
				goldSprite.setVisible(false);
			}
		});
	}
	
	private void showWalking() {
		mas.setScale(1f);
		
		final Point dari = currentPosition;
		final Point post1 = level.toleranX(new Point(200, 90), 120);
		
		// True when the target is left of or level with the start, e.g. start x 150 and target x
		// 130 gives true.
		boolean yokiri = (post1.x <= dari.x);

		move(dari, post1, 1000, yokiri).idle(1000, yokiri).blank(new Runnable() {
			
			@Override
			public void run() {
				currentPosition = post1;
			}
		});
	}

	public void showAggressive() {
		mas.setScale(1f);

		final Point dari = currentPosition;
		final Point post1 = level.toleranX(new Point(200, 90), 120);
		
		boolean yokiri = (post1.x <= dari.x);

		// After the move, two blank steps clear and then set canBeHit before the hit-range steps;
		// the pass ends with an idle and the position update.
		move(dari, post1, 1000, yokiri)
		.blank(new Runnable() {
			
			@Override
			public void run() {
				canBeHit = false;
			}
		})
		.blank(new Runnable() {
			
			@Override
			public void run() {
				canBeHit = true;
			}
		})
		.hitRange(false).hitRangeContinued().hitRehearse().idle(1000, yokiri).blank(new Runnable() {
			
			@Override
			public void run() {
				currentPosition = post1;
			}
		});
	}

	@Override
	public boolean hit(int amount) {
		// Saved so the hurt pause can restore the animation state it interrupts.
		final boolean isLastAnimating = mas.isAnimate();
		
		if (!canBeHit) {
			return false;
		}
		
		// With no current modifier there is no step to test, so the hit is ignored.
		if (modifierCounter >= modifierCount) {
			return false;
		}
		
		final boolean isCritical = modifierList.get(modifierCounter).getName().equals("Jendral.hitRange");
		
		// Damage lands only during the hit-range step and only while the player's boom is not in
		// its delay.
		if (isCritical && General.player.boom.stillDelay() != true) {
			if (isFacingLeft) {
				// Frame 22 is the hurt pose facing left and 33 the one facing right, held still
				// until the pause ends.
				mas.setFrame(22);
				mas.setAnimate(false);
			} else {
				mas.setFrame(33);
				mas.setAnimate(false);
			}

			int currentHP;
			
			if (isCritical) {
				currentHP = level.bossHealthBar.decreaseHP(3);
				Logcat.debug("Decrease 3");
			} else {
				Logcat.debug("Modifier name : " + modifierList.get(modifierCounter).getName());
				currentHP = level.bossHealthBar.decreaseHP(amount);
			}
			
			if (currentHP == 0) {
				SoundGallery.playSound(SoundGallery.boarHurt);
				
				// The final queued modifier is kept so it still runs after the 500 ms pause that
				// ends in onDead.
				Modifier lastModifier = modifierList.get(modifierCount - 1);
				
				clearModifiers();

				addModifier(new IdleModifier(500) {
					
					@Override
					public void onStart() {
						;
					}

					@Override
					public void onFinish() {
						onDead();
					}
				});
				
				addModifier(lastModifier);
			} else if (currentHP > 0) {
				SoundGallery.playSound(SoundGallery.boarHurt);
				
				// A 500 ms hurt pause is inserted at the current step. When it ends, animation
				// resumes, the following step's difference grows by 500 and forced idling is
				// cancelled.
				insertModifier(modifierCounter, new IdleModifier(500) {
					
					@Override
					public void onFinish() {
						mas.setAnimate(isLastAnimating);
						
						if (modifierCounter < modifierList.size()) {
							modifierList.get(modifierCounter).difference += 500;
						}
						cancelForceIdle();
						
						Logcat.debug("before : " + modifierCounter);
						
						// A critical hit then starts blinking, skips to the last step and
						// registers seven appearance times, from 1000 to 10000 ms, with the level
						// schedule.
						if (isCritical) {
							blinking();

							quicklyExitField();

							level.schedule.registerAppearRelativeTime(
									1 * 1000, 2 * 1000, 4 * 1000, 6 * 1000, 7 * 1000, 8500, 10 * 1000);
						}
						
						Logcat.debug("after : " + modifierCounter);
					}
				});
				
				// Further hits are refused until onUpdate queues the next pass.
				canBeHit = false;
			}

			return true;
		}
		
		return false;
	}
	
	// Jumps to the last modifier so the boss leaves the field.
	private void quicklyExitField() {
		modifierCounter = modifierCount - 1;
	}
	
	private void blinking() {
		// Advanced by onUpdate while isBlinking holds; the flag is cleared when the queue empties.
		selfBlink = new BlinkModifier(0, 0, 200, 3000);
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);

		isBlinking = true;
	}
}
