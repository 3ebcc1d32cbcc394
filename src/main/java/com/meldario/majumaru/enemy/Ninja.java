/*
 * Builds a ninja enemy's scripted behaviour as a chain of modifiers. Each public action method
 * wraps a MoveModifier, JumpModifier, BlinkModifier or IdleModifier in an anonymous subclass,
 * passes it to addModifier and returns this, so level scripts can chain steps. The onStart hooks
 * pick sprite frames on mas, damage the player through General.currentLevel or play sounds, so
 * those effects happen when the step begins rather than when it is added. hit takes damage and
 * then either inserts a short stun step or replaces the script with a fading death step that ends
 * in onDead. onDraw draws through a Paint whose alpha is lowered by that death fade.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Paint;
import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.component.Door;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.JumpModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

/**
 * Frames follow a fixed layout: facing left uses 0 to 6, and facing right uses the same pose 7
 * higher, e.g. idle 2 or 9, melee 4 or 11, range 5 or 12, hit 6 or 13.
 */
public class Ninja extends Enemy {

	/**
	 * The death fade in hit lowers this paint's alpha, and onDraw draws through it, which is how a
	 * dying ninja fades out.
	 */
	Paint paint = new Paint();

	public Ninja(MaruAnimatedSprite mas) {
		super(mas);
		paint.setAntiAlias(false);
	}

	/**
	 * @param healthCount
	 *            : berapa kali harus dikenakan serangan
	 */
	public Ninja(MaruAnimatedSprite mas, int healthCount) {
		super(mas, healthCount);
		paint.setAntiAlias(false);
	}

	/**
	 * @param isHeadingLeft
	 *            : apakah ninja menghadap ke kiri
	 */
	public Ninja move(Point dari, Point ke, int durasi,
			final boolean isHeadingLeft) {
		// Nothing changes when move is called; the walk animation on frames 0–1 or 7–8 starts in
		// onStart, once this step is reached.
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
			public String getName() {
				return "Ninja.move";
			}
		});
		return this;
	}

	/**
	 * The ninja faces away from its entry side: masukDariKiri true gives isHeadingLeft false, so
	 * it idles 500 on frame 9 and then blinks between 9 and 10.
	 */
	public Ninja preHit(boolean masukDariKiri, int blinkDurasi) {
		idle(500, !masukDariKiri).blink(blinkDurasi, !masukDariKiri);
		return this;
	}

	/**
	 * Same as the shorter preHit, with a 500 hintHit step placed between the idle and the blink.
	 */
	public Ninja preHit(boolean masukDariKiri, int blinkDurasi,
			float hintX,float hintY, int hintHitDurasi) {
		idle(500, !masukDariKiri)
			.hintHit(hintX,hintY,hintHitDurasi)
			.blink(blinkDurasi, !masukDariKiri);
		return this;
	}

	public Ninja moveAndScale(Point dari, Point ke, int durasi,
			float dariScale, float keScale, final boolean isHeadingLeft) {
		// Uses the same frames as move; the MoveModifier also receives the start and end scale.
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

	public Ninja moveAndDissappear(Point dari, Point ke, int durasi,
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
				// exile is called only after the whole move, so the sprite reaches ke first.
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
	 * Damage, sound and attack frame all happen at the start of a 500 idle; this overload always
	 * hits the player for 10, while the two-argument one takes the amount.
	 */
	public Ninja hitMelee(final boolean isHeadingLeft) {
		addModifier(new IdleModifier(500) {
			@Override
			public void onStart() {
				hitMeleeSprite(isHeadingLeft);
				General.currentLevel.hitPlayer(10);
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

	public Ninja hitMelee(final boolean isHeadingLeft, final int damage) {
		addModifier(new IdleModifier(500) {
			@Override
			public void onStart() {
				hitMeleeSprite(isHeadingLeft);
				General.currentLevel.hitPlayer(damage);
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

	/**
	 * Same timing and damage as hitMelee, but with hitRangeSprite and frames 5 or 12.
	 */
	public Ninja hitRange(final boolean isHeadingLeft) {
		addModifier(new IdleModifier(500) {
			@Override
			public void onStart() {
				hitRangeSprite(isHeadingLeft);
				General.currentLevel.hitPlayer(10);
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

	public Ninja hitRange(final boolean isHeadingLeft, final int damage) {
		addModifier(new IdleModifier(500) {
			@Override
			public void onStart() {
				hitRangeSprite(isHeadingLeft);
				General.currentLevel.hitPlayer(damage);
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

	public Ninja openDoor(final Door door) {
		// The Runnable passed to door.openDoor calls cancelForceIdle, which ends this forced idle
		// step, so later steps wait on the door rather than on a fixed time.
		addModifier(new IdleModifier(true) {
			@Override
			public void onStart() {
				door.openDoor(3000, new Runnable() {
					@Override
					public void run() {
						Ninja.this.cancelForceIdle();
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
	 * door must hold at least one Door: door[0] is read without a check and is the only one given
	 * the cancelForceIdle callback, then every door is opened with 6000 and no callback.
	 */
	public Ninja openDoors(final Door... door) {
		addModifier(new IdleModifier(true) {
			@Override
			public void onStart() {
				door[0].openDoor(6000, new Runnable() {
					@Override
					public void run() {
						Ninja.this.cancelForceIdle();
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

	/**
	 * Holds a still frame, 0 or 7, instead of the walk animation while moving from dari to ke.
	 */
	public Ninja fall(Point dari, Point ke, int durasi,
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

	public Ninja idle(int duration, final boolean isHeadingLeft) {
		addModifier(new IdleModifier(duration) {
			@Override
			public void onStart() {
				if (isHeadingLeft) {
					mas.setFrame(2);
				} else {
					mas.setFrame(9);
				}
				// Animation is switched off so the chosen frame stays for the whole duration.
				mas.setAnimate(false);
			}

			@Override
			public String getName() {
				return "Ninja.idle";
			}
		});
		return this;
	}

	public Ninja blink(int duration, final boolean isHeadingLeft) {
		// Alternates frames 2 and 3 facing left, or 9 and 10 facing right; 200 and duration are
		// passed through to BlinkModifier.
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

	public Ninja jump(Point dari, Point ke, int heightY, int durasi,
			final boolean isHeadingLeft) {
		// Only dari.x, dari.y and ke.x reach JumpModifier; ke.y is not read.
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

	public Ninja blank(final Runnable runnable) {
		// A zero-length step whose only job is to run runnable when the chain reaches it; runnable
		// must not be null.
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

	// Akan mendeteksi jumlah serangan terhadap ninja lalu mendeteksi apakah
	// mematikan atau tidak
	@Override
	public boolean hit(int healthCount) {
		// isAfterSmashed makes hit act once: the first call applies damage and returns true, and
		// any call while it is set returns false and changes nothing here.
		if (!isAfterSmashed) {
			
			isAfterSmashed = true;
			// The frame and animate flag are saved before the hit frame is shown, so the stun step
			// can restore them.
			final boolean isLastAnimating = mas.isAnimate();
			final int lastFrameNumber = mas.getFrameNumber();
			
			if (isFacingLeft) {
				mas.setFrame(6);
				mas.setAnimate(false);
			} else {
				mas.setFrame(13);
				mas.setAnimate(false);
			}

			// healthCount is how much health to take off; a result of zero or below means death.
			int curHealth = healthbar.decreaseHealth(healthCount);
			if (curHealth <= 0) { // jika sudah mencapai 0 alias mati

				// Black, blue and green are matched by sprite kind; they give 100, 150 or 200
				// points, and none if nothing matches.
				if (mas.kindID == General.currentLevel.blackKind) {
					General.score += 100;
				} else if (mas.kindID == General.currentLevel.blueKind) {
					General.score += 150;
				} else if (mas.kindID == General.currentLevel.greenKind) {
					General.score += 200;
				}

				// The last modifier in the list is set aside, the list cleared, and that modifier
				// re-added after the fade step, so the script's final step still runs.
				Modifier modifier = modifierList.get(modifierCount - 1);
				clearModifiers();
				addModifier(new IdleModifier(500) {
					
					boolean sekali = true;
					
					@Override
					public void onPercent(float percent) {						
						// Alpha falls linearly with progress: percent 0 gives 255, 0.5 gives 255 -
						// 127 = 128, and 1 gives 0.
						paint.setAlpha(255 - (int) (255f * percent));
						// sekali limits the hurt sound to one play, at the halfway point of the
						// fade.
						if (sekali && percent >= 0.5f){
							Logcat.debug("Ninja hurtt");
							SoundGallery.playSound(SoundGallery.ninjaHurt);
							sekali = false;
						}
					}
					@Override
					public void onFinish() {
						onDead();
					}
				});
				addModifier(modifier);
			} else if (curHealth > 0){
				SoundGallery.playSound(SoundGallery.ninjaHurt);
				// Non-fatal hit: a 500 stun step is inserted at modifierCounter, ahead of the step
				// that was at that index.
				insertModifier(modifierCounter, new IdleModifier(500) {
					@Override
					public void onFinish() {
						mas.setAnimate(isLastAnimating);
						mas.setFrame(lastFrameNumber);
						// After the stun, the saved frame and animate flag come back, 500 is added
						// to the difference of the modifier now at modifierCounter if there is
						// one, and cancelForceIdle is called.
						if (modifierCounter < modifierList.size()) {
							modifierList.get(modifierCounter).difference += 500;
						}
						cancelForceIdle();
					}
				});
			}
			
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDraw() {
		// Hidden enemies draw nothing; visible ones draw with paint, so the fade alpha applies.
		if (isVisible) {
			mas.onDraw(paint);
		}
	}
	
	/**
	 * Shows the range hint at offset dx, dy when the step begins, then holds for 500.
	 */
	public Ninja hintRange(final float dx, final float dy){
		addModifier(new IdleModifier(500){
			@Override
			public void onStart(){
				hintRangeSprite(dx, dy);
			}
			
			@Override
			public String getName(){
				return "Ninja.hintRange";
			}
		});
		return this;
	}
	
	public Ninja hintMelee(final float dx, final float dy){
		addModifier(new IdleModifier(500){
			@Override
			public void onStart(){
				hintMeleeSprite(dx, dy);
			}
			
			@Override
			public String getName(){
				return "Ninja.hintRange";
			}
		});
		return this;
	}
	
	/**
	 * duration goes only to hintSprite; the step itself lasts 500.
	 */
	public Ninja hintHit(final float dx, final float dy,final int duration){
		addModifier(new IdleModifier(500){
			@Override
			public void onStart(){
				hintSprite(dx, dy,duration);
				
			}
			
			@Override
			public String getName(){
				return "Ninja.hintShow";
			}
		});
		return this;
	}

}
