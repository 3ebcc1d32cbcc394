/*
 * Gives a smaller ninja enemy chainable script steps like Ninja's: each action wraps a modifier in
 * an anonymous subclass, adds it with addModifier and returns this. Its attacks hit the player for
 * 5, and its range attack holds for 1000 instead of 500. hit has no guard against repeated calls.
 * It shows a hit frame, then either inserts a 500 stun step that restores the previous frame or
 * swaps the script for a 500 step that ends in onDead. There is no custom paint, so death has no
 * fade.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.component.Door;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.JumpModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

/**
 * The left-facing walk uses frames 0 and 1; the right-facing walk uses 2 and 3 in move, but 7 and
 * 8 in moveAndScale and moveAndDissappear.
 */
public class SmallNinja extends Enemy {

	public SmallNinja(MaruAnimatedSprite mas, int healthCount) {
		super(mas, healthCount);
	}

	public SmallNinja move(Point dari, Point ke, int durasi,
			final boolean isHeadingLeft) {
		// The walk animation starts only when this step begins.
		addModifier(new MoveModifier(dari, ke, durasi) {
			@Override
			public void onStart() {
				if (isHeadingLeft) {
					mas.animate(150, 0, 1);
				} else {
					mas.animate(150, 2, 3);
				}
			}

			@Override
			public String getName() {
				return "Ninja.move";
			}
		});
		return this;
	}

	public SmallNinja moveAndScale(Point dari, Point ke, int durasi,
			float dariScale, float keScale, final boolean isHeadingLeft) {
		addModifier(new MoveModifier(dari, ke, dariScale, keScale, durasi) {
			@Override
			public void onStart() {
				if (isHeadingLeft) {
					mas.animate(150, 0, 1);
				} else {
					mas.animate(150, 7, 8);
				}
			}

			@Override
			public String getName() {
				return "Ninja.move";
			}
		});
		return this;
	}

	public SmallNinja moveAndDissappear(Point dari, Point ke, int durasi,
			final boolean isHeadingLeft) {
		addModifier(new MoveModifier(dari, ke, durasi) {
			@Override
			public void onStart() {
				if (isHeadingLeft) {
					mas.animate(150, 0, 1);
				} else {
					mas.animate(150, 7, 8);
				}
			}

			@Override
			public void onFinish() {
				mas.exile();
			}

			@Override
			public String getName() {
				return "Ninja.moveAndDissappear";
			}
		});
		return this;
	}

	/**
	 * Player damage of 5, the sound and attack frame 4 or 11 all fire at the start of a 500 idle.
	 */
	public SmallNinja hitMelee(final boolean isHeadingLeft) {
		addModifier(new IdleModifier(500) {
			@Override
			public void onStart() {
				hitMeleeSprite(isHeadingLeft);
				General.currentLevel.hitPlayer(5);
				SoundGallery.playSound(SoundGallery.ninjaAttack);

				if (isHeadingLeft) {
					mas.setFrame(4);
				} else {
					mas.setFrame(11);
				}
			}

			@Override
			public String getName() {
				return "Ninja.hitMelee";
			}
		});
		return this;
	}

	public SmallNinja hitRange(final boolean isHeadingLeft) {
		// The range attack holds for 1000, twice the melee step, using frame 5 or 12.
		addModifier(new IdleModifier(1000) {
			@Override
			public void onStart() {
				hitRangeSprite(isHeadingLeft);
				General.currentLevel.hitPlayer(5);
				SoundGallery.playSound(SoundGallery.ninjaAttack);

				if (isHeadingLeft) {
					mas.setFrame(5);
				} else {
					mas.setFrame(12);
				}
			}

			@Override
			public String getName() {
				return "Ninja.hitRange";
			}
		});
		return this;
	}

	public SmallNinja openDoor(final Door door) {
		// The Runnable handed to door.openDoor calls cancelForceIdle, which ends this forced idle
		// step.
		addModifier(new IdleModifier(true) {
			@Override
			public void onStart() {
				door.openDoor(3000, new Runnable() {
					@Override
					public void run() {
						SmallNinja.this.cancelForceIdle();
					}
				});
			}

			@Override
			public String getName() {
				return "Ninja.openDoor";
			}
		});
		return this;
	}

	/**
	 * At least one door is required, because door[0] is read without a check and carries the only
	 * callback; every door is then opened with 6000.
	 */
	public SmallNinja openDoors(final Door... door) {
		addModifier(new IdleModifier(true) {
			@Override
			public void onStart() {
				door[0].openDoor(6000, new Runnable() {
					@Override
					public void run() {
						SmallNinja.this.cancelForceIdle();
					}
				});
				for (int i = 0; i < door.length; i++) {
					door[i].openDoor(6000, null);
				}
			}

			@Override
			public String getName() {
				return "Ninja.openDoor";
			}
		});
		return this;
	}

	public SmallNinja fall(Point dari, Point ke, int durasi,
			final boolean isHeadingLeft) {
		addModifier(new MoveModifier(dari, ke, durasi) {
			@Override
			public void onStart() {
				if (isHeadingLeft) {
					mas.setFrame(0);
				} else {
					mas.setFrame(7);
				}
			}

			@Override
			public String getName() {
				return "Ninja.fall";
			}
		});
		return this;
	}

	public SmallNinja idle(int duration, final boolean isHeadingLeft) {
		addModifier(new IdleModifier(duration) {
			@Override
			public void onStart() {
				if (isHeadingLeft) {
					mas.setFrame(2);
				} else {
					mas.setFrame(9);
				}
				mas.setAnimate(false);
			}

			@Override
			public String getName() {
				return "Ninja.idle";
			}
		});
		return this;
	}

	public SmallNinja blink(int duration, final boolean isHeadingLeft) {
		addModifier(new BlinkModifier(isHeadingLeft ? 2 : 9,
				isHeadingLeft ? 3 : 10, 200, duration) {
			@Override
			public void onStart() {
				mas.setMinMaxFrameNumberDefault();
				mas.setAnimate(false);
			}

			@Override
			public String getName() {
				return "Ninja.blink";
			}
		});
		return this;
	}

	public SmallNinja jump(Point dari, Point ke, int heightY, int durasi,
			final boolean isHeadingLeft) {
		// Only ke.x of the target point is passed on; ke.y is not read.
		addModifier(new JumpModifier(dari.x, dari.y, ke.x, heightY, durasi) {
			@Override
			public void onStart() {
				if (isHeadingLeft) {
					mas.setFrame(0);
				} else {
					mas.setFrame(7);
				}
			}

			@Override
			public String getName() {
				return "Ninja.jump";
			}
		});
		return this;
	}

	public SmallNinja blank(final Runnable runnable) {
		// Runs runnable once, at the start of a zero-length step; runnable must not be null.
		addModifier(new IdleModifier(0) {
			@Override
			public void onStart() {
				runnable.run();
			}

			@Override
			public String getName() {
				return "Ninja.blank";
			}
		});
		return this;
	}

	/**
	 * No isAfterSmashed check here, so every call applies decreaseHealth, and nothing is returned.
	 */
	public void hit() {
		final boolean isLastAnimating = mas.isAnimate();
		final int lastFrameNumber = mas.getFrameNumber();

		if (isFacingLeft) {
			mas.setFrame(7);
			mas.setAnimate(false);
		} else {
			mas.setFrame(13);
			mas.setAnimate(false);
		}

		int curHealth = healthbar.decreaseHealth();
		// Only exactly 0 counts as death; a result below 0 matches neither branch, so just the hit
		// frame is set.
		if (curHealth == 0) {
			// The hurt sound plays at once in both branches.
			SoundGallery.playSound(SoundGallery.ninjaHurt);
			// Keeps the last modifier in the list, clears the list and re-adds it after the 500
			// death step, whose onFinish calls onDead.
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
			SoundGallery.playSound(SoundGallery.ninjaHurt);
			// Stun step inserted at modifierCounter. When it ends, the saved frame and animate
			// flag return, the modifier then at modifierCounter gets 500 more difference, and
			// cancelForceIdle is called.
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
