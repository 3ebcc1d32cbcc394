/*
 * Drives a level-3 boss that keeps reappearing in one of three placements, can be damaged only
 * during windows it opens and closes itself, and ends the level once the shared boss health bar is
 * empty. onUpdate waits until the current step chain is used up, the level's animated pool is
 * fully recharged and the schedule reports free time. It then picks a placement at random, and one
 * of the show methods queues a chained sequence of move, idle, blink, melee and Runnable steps.
 * hit lowers level.bossHealthBar, splices a pause into the running chain, starts self-blinking
 * and, through locationState, jumps modifierCounter ahead so the boss leaves early. canBeHit is
 * shared by the show chains, onUpdate and hit to gate damage.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;
import android.util.Log;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.Gumiho;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level3;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

public class Boss03 extends Gumiho {
	/**
	 * Length in ms of the idle steps queued by the show methods.
	 */
	public static final int DISAPPEARTIME = 1000;
	/**
	 * Values for locationState; quicklyExitField acts only on NEAR and ONSCREEN, so a hit behind
	 * the bushes does not shorten the chain.
	 */
	public static final int NEAR = 1;
	public static final int ONSCREEN = 0;
	public static final int BUSHES = 2;
	/**
	 * Used by showOnScreen, where the same CABUT point serves as both start and end for its side.
	 */
	public static Point ON_SCREEN_KIRI_CABUT = new Point(-600, 320);;
	public static Point ON_SCREEN_KANAN_CABUT = new Point(600, 320);;
	public static Point ON_SCREEN_KIRI_MUNCUL = new Point(-200, 100);;
	public static Point ON_SCREEN_KANAN_MUNCUL = new Point(300, 100);;
	boolean masukDariKiri;
	boolean keluarKeKiri;
	Level3 level;
	boolean isBlinking;
	/**
	 * Set by onUpdate when a placement is chosen and read by quicklyExitField.
	 */
	int locationState;
	/**
	 * Checked first in hit; it starts false, so nothing lands until onUpdate opens the first
	 * appearance.
	 */
	boolean canBeHit;
	/**
	 * Starts as a zero-valued placeholder, is stopped and set to null when a new appearance
	 * begins, and is replaced by blinking() after a non-lethal hit. isBlinking is true only after
	 * blinking() has assigned it, so onUpdate does not reach a null here.
	 */
	BlinkModifier selfBlink;

	public Boss03(MaruAnimatedSprite mas, int health, Level3 level) {
		super(mas, health);
		this.level = level;
		// The inherited bar is hidden because damage is tracked on level.bossHealthBar, as isAlive
		// and hit show.
		healthbar.setVisible(false);
		selfBlink = new BlinkModifier(0, 0, 0, 0);
	}

	@Override
	public void onDead() {
		// Raises maxlevel to 3 in the bonus stats before moving to the next view. Fresh stats are
		// created when none could be read.
		General.score += 4000;// >naik level
		General.player.boom.boomCounter++;
		Bonus bonus = FileUtil.readBonusStat();
		if (bonus == null)
			bonus = new Bonus();
		if (bonus.maxlevel < 3)
			bonus.maxlevel = 3;
		FileUtil.writeBonusStat(bonus);
		MaruManager.showNextView();
	}

	@Override
	public void onUpdate() {
		if (isBlinking)
			selfBlink.onUpdate();
		// All three checks must pass before a new appearance starts; otherwise the current chain
		// keeps running through super.onUpdate.
		if (!stillHasModifiers()) {
			if (level.animatedPool.isFullyRecharged()) {
				if (level.schedule.inFreeTime()) {

					isBlinking = false;
					if (selfBlink != null)
						selfBlink.stop();
					selfBlink = null;
					canBeHit = true;
					clearModifiers();
					setVisible(true);
					// Example: 0 picks the left bushes, 1 the right bushes, 2 through 6 the near
					// pass, and 7 or higher the on-screen pass.
					int random = level.getRandomNumber(10);

					if (random < 1) {// belakang semak
						locationState = BUSHES;
						showEnemyBehindBushesLeft();
					} else if (random < 2) {// belakang semak
						locationState = BUSHES;
						showEnemyBehindBushesRight();
					} else if (random <= 6) {
						locationState = NEAR;
						showNear();
					} else {
						locationState = ONSCREEN;
						showOnScreen();
					}
				}
			}
		}
		super.onUpdate();
		healthbar.onUpdate();
	}

	public void showEnemyBehindBushesLeft() {
		// Scaled down and parked at (500, 500), the boss moves from post0 to the left-bush point,
		// waits, blinks, attacks, then leaves toward BELAKANG_SEMAK_CABUT.
		Point post0 = new Point(255, 170);
		Point post1 = Level3.BELAKANG_SEMAK_MUNCUL_KIRI;
		mas.setScale(.3f);
		mas.setPosition(500, 500);
		move(post0, post1, 300, true)
				.idle(DISAPPEARTIME, true)
				.hintRange(0, 0)
				.blink(2000, true)
				.hitMelee(true)
				.move(post1,
						Level3.BELAKANG_SEMAK_CABUT,
						300, false)
				.blank(new Runnable() {

					@Override
					public void run() {
						level.belakangSemak.remove(Boss03.this);
						level.greenFieldLayer.add(Boss03.this);
						mas.setPosition(500, 500);
					}
				});
		// The layer swap happens at once, while the chain above is only queued.
		level.greenFieldLayer.remove(this);
		level.belakangSemak.add(this);
	}

	/**
	 * Mirrors showEnemyBehindBushesLeft, using the right-bush entry point and inverting every
	 * direction flag.
	 */
	public void showEnemyBehindBushesRight() {
		Point post0 = new Point(255, 170);
		Point post1 = Level3.BELAKANG_SEMAK_MUNCUL_KANAN;
		mas.setScale(.3f);
		mas.setPosition(500, 500);
		move(post0, post1, 300, false)
				.idle(DISAPPEARTIME, false)
				.hintRange(0, 0)
				.blink(2000, false)
				.hitMelee(false)
				.move(post1,
						Level3.BELAKANG_SEMAK_CABUT,
						300, true)
				.blank(new Runnable() {

					@Override
					public void run() {
						level.belakangSemak.remove(Boss03.this);
						level.greenFieldLayer.add(Boss03.this);
						mas.setPosition(500, 500);
					}
				});
		level.greenFieldLayer.remove(this);
		level.belakangSemak.add(this);
	}

	public void showNear() {
		mas.setScale(.5f);
		// The exit side is forced opposite to the entry side below, so the boss crosses the field.
		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri = level.randomNumber.nextBoolean();

		Point post2;
		Point post0, post1;

		post1 = level.toleranX(Level3.GREEN_FIELD_MUNCUL, 100);

		if (masukDariKiri) {
			post0 = Level3.GREEN_FIELD_KIRI_CABUT;
			post2 = Level3.GREEN_FIELD_KANAN_CABUT;
			keluarKeKiri = false;
		} else {
			post0 = Level3.GREEN_FIELD_KANAN_CABUT;
			post2 = Level3.GREEN_FIELD_KIRI_CABUT;
			keluarKeKiri = true;
		}

		// canBeHit is false during the entry move, true for the blink and melee, false again
		// during the exit move and true after the final idle, so damage lands only while the boss
		// stands at post1.
		blank(new Runnable() {

			@Override
			public void run() {
				canBeHit = false;
			}
		})
				.move(post0, post1, 2000, !masukDariKiri)
				.blank(new Runnable() {

					@Override
					public void run() {
						canBeHit = true;
					}
				})
				.hintRange(0, 0)
				.blink(800, !masukDariKiri)
				.hitMelee(!masukDariKiri)
				.blank(new Runnable() {

					@Override
					public void run() {
						canBeHit = false;
					}
				})
				.move(post1, post2,
						2000, keluarKeKiri)
				.idle(DISAPPEARTIME, keluarKeKiri)
				.blank(new Runnable() {

					@Override
					public void run() {
						canBeHit = true;
					}
				});
	}

	public void showOnScreen() {
		// A close-up pass at scale 2 that enters and leaves on the same side.
		mas.setScale(2f);
		Point post0;
		Point post1;
		Point post2;

		keluarKeKiri = level.randomNumber.nextBoolean();
		masukDariKiri = level.randomNumber.nextBoolean();

		if (masukDariKiri) {
			post0 = ON_SCREEN_KIRI_CABUT;
			post1 = ON_SCREEN_KIRI_MUNCUL;
			post2 = ON_SCREEN_KIRI_CABUT;
			keluarKeKiri = true;
			mas.setFrame(10);
		} else {
			post0 = ON_SCREEN_KANAN_CABUT;
			post1 = ON_SCREEN_KANAN_MUNCUL;
			post2 = ON_SCREEN_KANAN_CABUT;
			keluarKeKiri = false;
			mas.setFrame(0);
		}
		// Hittable for the whole pass; no step here closes the window, only a hit does.
		canBeHit = true;
		// Moved to nearLayer for the pass and returned to greenFieldLayer by the final step.
		level.greenFieldLayer.remove(this);
		level.nearLayer.add(this);

		moveWithoutAnimate(post0, post1, 2000, !masukDariKiri)
				.blink(800, !masukDariKiri)
				.hitMelee(!masukDariKiri)
				.moveWithoutAnimate(post1, post2, 2000, !keluarKeKiri)
				.idle(DISAPPEARTIME, !keluarKeKiri).blank(new Runnable() {

					@Override
					public void run() {
						level.greenFieldLayer.add(Boss03.this);
						level.nearLayer.remove(Boss03.this);
					}
				});

	}

	@Override
	public boolean isAlive() {
		// Liveness follows the level's boss bar, not the inherited health.
		return level.bossHealthBar.getHP() > 0;
	}

	@Override
	public boolean hit(int difference) {
		// Captured before anything changes, so the inserted pause can restore the animation flag.
		boolean isLastAnimating = mas.isAnimate();
		if (!canBeHit)
			return false;
		int hp = level.bossHealthBar.decreaseHP(difference);
		if (hp == 0) {
			SoundGallery.playSound(SoundGallery.graywolfHurt);

			// The last queued step is kept and re-added after the death idle, so the 500 ms idle
			// that calls onDead runs before it; this needs at least one queued step.
			Modifier tempModifier = modifierList.get(modifierCount - 1);
			clearModifiers();
			addModifier(new IdleModifier(500) {

				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
					onDead();
				}
			});
			addModifier(tempModifier);
		} else if (hp > 0) {
			SoundGallery.playSound(SoundGallery.graywolfHurt);

			// The 500 ms idle is inserted at the current index, pausing the running step; when it
			// finishes, the next step gets 500 more in difference.
			insertModifier(modifierCounter, new IdleModifier(500) {

				@Override
				public void onFinish() {
					mas.setAnimate(isLastAnimating);
					if (modifierCounter < modifierList.size())
						modifierList.get(modifierCounter).difference += 500;

					if (modifierCounter < modifierList.size())
						Log.i("KAMPRET", "before : " + modifierCounter
								+ ", Modifier.toString : "
								+ modifierList.get(modifierCounter).getName());
					// Blinking starts, the forced idle is cancelled and the chain index is pushed
					// forward before the schedule gets its new relative times.
					blinking();
					cancelForceIdle();
					quicklyExitField();
					level.schedule.registerAppearRelativeTime(1000, 2000, 4000,
							6000,
							7000, 8500, 10000);

					if (modifierCounter < modifierList.size())
						Log.i("KAMPRET", "after : " + modifierCounter
								+ ", Modifier.toString : "
								+ modifierList.get(modifierCounter).getName());
				}

			});
			// Further hits are ignored until a chain step or a new appearance sets canBeHit again.
			canBeHit = false;
		}

		return true;
	}

	private void quicklyExitField() {
		// Example: an on-screen hit at modifierCounter 2 jumps to 5, while 4 or more is left as
		// is; near jumps from below 6 to 7.
		if (locationState == ONSCREEN) {
			Logcat.debug("Location State ONSCREEN");

			if (modifierCounter < 4) {
				modifierCounter = 5;
			}
		} else if (locationState == NEAR) {
			Logcat.debug("Location State NEAR");
			if (modifierCounter < 6) {
				modifierCounter = 7;
			}
		}
	}

	// selfBlinking
	private void blinking() {
		// Driven from onUpdate on this sprite, outside the queued chain.
		selfBlink = new BlinkModifier(0, 0, 200, 3000);
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);
		isBlinking = true;
	}
}
