/*
 * Drives a spider enemy through chainable script steps added with addModifier, each returning
 * this. Every step ignores isHeadingLeft. Only hit looks at direction, through isFacingLeft,
 * choosing frame 9 or 19, and nothing here plays a sound. hit follows the same stun-or-death flow
 * as SmallNinja: either a 500 stun step inserted at modifierCounter, or a 500 step ending in
 * onDead placed before the last modifier in the list.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class SpiderMan extends Enemy {

	public SpiderMan(MaruAnimatedSprite mas, int healthCount) {
		super(mas, healthCount);
	}

	public SpiderMan move(Point dari, Point ke, int durasi,
			final boolean isHeadingLeft) {
		addModifier(new MoveModifier(dari, ke, durasi) {
			@Override
			public void onStart() {
				// The walk animation over frames 0 and 1 starts when this step begins.
				mas.animate(150, 0, 1);
			}

			@Override
			public String getName() {
				return "SpiderMan.move";
			}
		});
		return this;
	}
	
	public SpiderMan moveWithoutAnimate(Point dari, Point ke, int durasi,
			final boolean isHeadingLeft) {
		// Moves with animation off, so the sprite keeps whatever frame it had.
		addModifier(new MoveModifier(dari, ke, durasi) {
			@Override
			public void onStart() {
				mas.setAnimate(false);
			}

			@Override
			public String getName() {
				return "SpiderMan.move";
			}
		});
		return this;
	}

	public SpiderMan moveAndDissappear(Point dari, Point ke, int durasi,
			final boolean isHeadingLeft) {
		addModifier(new MoveModifier(dari, ke, durasi) {
			@Override
			public void onStart() {
				mas.animate(150, 0, 1);
			}

			@Override
			public void onFinish() {
				mas.exile();
			}

			@Override
			public String getName() {
				return "SpiderMan.moveAndDissappear";
			}
		});
		return this;
	}

	public SpiderMan hitMelee(final boolean isHeadingLeft) {
		// A 600 step: at its start the attack sprite is shown, the spider is set to frame 0 and
		// the player is hit for 35.
		addModifier(new IdleModifier(600) {
			@Override
			public void onStart() {
				hitMeleeOrRangeSprite(isHeadingLeft);
				mas.setFrame(0);
				General.currentLevel.hitPlayer(35);
			}

			@Override
			public String getName() {
				return "SpiderMan.hitMelee";
			}
		});
		return this;
	}

	public SpiderMan idle(int duration, final boolean isHeadingLeft) {
		addModifier(new IdleModifier(duration) {
			@Override
			public void onStart() {
				mas.setAnimate(false);
			}

			@Override
			public String getName() {
				return "SpiderMan.idle";
			}
		});
		return this;
	}

	public SpiderMan blink(int duration, final boolean isHeadingLeft) {
		// Uses frames 0 to 3 in either direction, passing 200 and duration through to
		// BlinkModifier.
		addModifier(new BlinkModifier(0, 3, 200, duration) {
			@Override
			public void onStart() {
				mas.setMinMaxFrameNumberDefault();
				mas.setAnimate(false);
			}

			@Override
			public String getName() {
				return "SpiderMan.blink";
			}
		});
		return this;
	}

	public SpiderMan blank(final Runnable runnable) {
		// Runs runnable at the start of a zero-length step; a null runnable would throw there.
		addModifier(new IdleModifier(0) {
			@Override
			public void onStart() {
				runnable.run();
			}

			@Override
			public String getName() {
				return "SpiderMan.blank";
			}
		});
		return this;
	}

	public void hit() {
		final boolean isLastAnimating = mas.isAnimate();
		final int lastFrameNumber = mas.getFrameNumber();

		if (isFacingLeft) {
			mas.setFrame(9);
			mas.setAnimate(false);
		} else {
			mas.setFrame(19);
			mas.setAnimate(false);
		}

		int curHealth = healthbar.decreaseHealth();
		// Death only on exactly 0; below 0 neither branch runs.
		if (curHealth == 0) {
			// The last modifier in the list survives the clear and is re-added after the 500 death
			// step.
			Modifier modifier = modifierList.get(modifierCount - 1);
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
			addModifier(modifier);
		} else if (curHealth > 0) {
			// On finish the saved frame and animate flag are restored, 500 is added to the
			// difference of the modifier then at modifierCounter, and cancelForceIdle is called.
			insertModifier(modifierCounter, new IdleModifier(500) {
				@Override
				public void onFinish() {
					mas.setAnimate(isLastAnimating);
					mas.setFrame(lastFrameNumber);
					if (modifierCounter < modifierList.size()) {
						modifierList.get(modifierCounter).difference += 500;
					}
					cancelForceIdle();
				}
			});
		}
	}

}
