/*
 * Runs a duel-style enemy that fades in, then stages repeated timed rounds against the player
 * while a chance counter counts down from three. Its behaviour is a queue of modifiers inherited
 * from JendralDuel. Each time the queue empties, onUpdate plays the fade-in once, and after that
 * queues either an attack round (showAggressive) or a one-second wait, depending on the level's
 * pool and schedule. A round highlights the current chance label, runs the hit-range steps, writes
 * the player's time in resultShow and lowers chance; the round that starts after chance reaches 0
 * calls onDead. hit only lands while canBeHit is set and the current step is the hit-range one,
 * and it takes 3 HP from the level's boss bar.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Paint;
import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.JendralDuel;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.level.Bonus23;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;

import java.util.ArrayList;
import java.util.Locale;

public class Boss23 extends JendralDuel {

	/**
	 * DISAPPEARTIME is the idle length in milliseconds after a round's hit steps, and startShow
	 * offsets time from it.
	 */
	public static final int DISAPPEARTIME = 1000, FAR = 2, MIDDLE = 1, NEAR = 0;

	BlinkModifier selfBlink;
	Point currentPosition;
	Bonus23 level;
	boolean isBlinking, keluarKeKiri, masukDariKiri, canBeHit;
	Paint blankAppearingPaint, goldAppearingPaint, masAppearingPaint;
	MaruAnimatedSprite blankSprite, goldSprite;
	/**
	 * turn counts rounds that reached their closing step; notifShow only shows results once it is
	 * above 0.
	 */
	int turn = 0, time = DISAPPEARTIME, locationState;
	/**
	 * Makes the fade-in run only on the first empty queue; every later empty queue starts a new
	 * round or wait.
	 */
	boolean firstUpdate = true;


	public Boss23(MaruAnimatedSprite mas, int health, Bonus23 level) {
		super(mas, health);
		this.level = level;

		// This healthbar stays hidden because hit takes damage from level.bossHealthBar instead.
		healthbar.setVisible(false);

		// A do-nothing blink so that onUpdate can call stop() before blinking() has ever replaced
		// it.
		selfBlink = new BlinkModifier(0,0,0,0);
		currentPosition = new Point(150, 90);

		// All three paints start fully transparent, so nothing shows until appearingTime raises
		// their alpha.
		blankAppearingPaint = new Paint();
		blankAppearingPaint.setAlpha(0);
		blankAppearingPaint.setAntiAlias(true);

		goldAppearingPaint = new Paint();
		goldAppearingPaint.setAlpha(0);
		goldAppearingPaint.setAntiAlias(true);

		masAppearingPaint = new Paint();
		masAppearingPaint.setAlpha(0);
		masAppearingPaint.setAntiAlias(true);


	    // Two extra copies of the sprite are stacked on mas at one point, on frames 16 and 17
	    // under frame 18, so the fade-in can reveal the layers one after another.
	    blankSprite = new MaruAnimatedSprite(mas); 
        goldSprite = new MaruAnimatedSprite(mas); 
		blankSprite.setFrame(16);
		goldSprite.setFrame(17);
		mas.setFrame(18);
		mas.setPosition(this.currentPosition);
		blankSprite.setPosition(this.currentPosition);
		goldSprite.setPosition(this.currentPosition);
		mas.setVisible(true);
		blankSprite.setVisible(true);
		goldSprite.setVisible(true);
	}


	public void onUpdate() {
		if (isBlinking) {
			Logcat.debug("onUpdate isBlinking");
			selfBlink.onUpdate();
		}
		// An empty queue means the last round, wait or fade-in has finished, so the next one is
		// chosen here.
		if (!stillHasModifiers()) {
			Logcat.debug("onUpdate !stillHasModifiers");
			isBlinking = false;
			if(firstUpdate){
				this.appearingTime();
				firstUpdate = false;
			}
			else {
				{	
					// Hits are re-enabled, and any blink is stopped and the old steps cleared,
					// before a fresh round or wait is queued.
					this.canBeHit = true;
					if (selfBlink != null)
						selfBlink.stop();
					clearModifiers();
					mas.setVisible(true);
					if (level.animatedPool.isFullyRecharged() && level.schedule.inFreeTime())
						showAggressive();
					else
						waitingRoom();
				}
			}
		}
		super.onUpdate();
	}

    public void onDraw() {
		if(isVisible){
			blankSprite.onDraw(blankAppearingPaint);
			goldSprite.onDraw(goldAppearingPaint);
			// Draw order puts mas on top of the gold and blank layers.
			mas.onDraw(masAppearingPaint);
			healthbar.onDraw();
		}
	}
	
	private void appearingTime() {
		// Each 2000 ms step takes one layer's alpha from 0 to 255 as value goes from 0 to 1 (0.5
		// gives (int)127.5 = 127), so the whole fade-in lasts 6000 ms.
		addModifier(new IdleModifier(2000) {

			public void onPercent(float value) {
				blankAppearingPaint.setAlpha((int) (255 * value));
			}

		})
		.addModifier(new IdleModifier(2000) {

			public void onPercent(float value) {
				goldAppearingPaint.setAlpha((int) (255 * value));
			}

		})
		.addModifier(new IdleModifier(2000) {

			public void onPercent(float value) {
				masAppearingPaint.setAlpha((int) (255 * value));
			}

			// Once mas is opaque, the layers underneath are hidden so only mas is drawn from then
			// on.
			public void onFinish() {
				blankSprite.setVisible(false);
				goldSprite.setVisible(false);
			}
		});
	}


	public void showAggressive() {
		mas.setScale(1);
		setPosition(currentPosition);

		// Hits are closed for one step and then opened again by the next one, which also resets
		// the player and starts the round.
		this.blank(new Runnable() {

			public void run() {
				canBeHit = false;
			}
		})
		
		.blank(new Runnable() {

			public void run() {
				canBeHit = true;
				Logcat.info("lets go");
				// When all three chances are used up, the boss dies at the start of the next
				// round.
				if (chance == 0)
					onDead();
				level.player.stop();
				level.player.reset();
				startShow();
				prepare(3000, true);
			}
		})
		
		.hitRange(false)
		.hitRangeContinued()
		.hitRehearse()
		.idle(DISAPPEARTIME, true)
		.blank(new Runnable() {

			// Ends the round: it writes this chance's time, queues the chance decrement and counts
			// the turn.
			public void run() {

				resultShow();
				turn++;
			}
		});	
	}
	
		public boolean hit(int damage) {
			
			// Taken before the hit frame stops animation, so the inserted idle can restore it.
			final boolean wasAnimating = mas.isAnimate();
			
			if (!canBeHit)
				return false;
			
			// Once the counter has run past the queue there is no current step to test, so the hit
			// is refused.
			if (modifierCounter >= modifierCount) {
				return false;
			}
	
			// Only the step named "Jendral.hitRange" counts as critical; hits during any other
			// step fall through and return false.
			final boolean isCritical =  modifierList.get(modifierCounter).getName().equals("Jendral.hitRange");
			
			
			// The player's boom must be out of its delay, and the frame (22 or 33) depends on
			// which way the boss faces.
			if (isCritical && !General.player.boom.stillDelay()) {
				if (isFacingLeft) {
					mas.setFrame(22);
					mas.setAnimate(false);
				} else {
					mas.setFrame(33);
					mas.setAnimate(false);
				}
				
				int hp = 0;
	
				if (isCritical) {
					hp = level.bossHealthBar.decreaseHP(3);
					Logcat.debug("Decrease 3");
				} else
					Logcat.debug("Modifier name : "
							+ modifierList.get(modifierCounter).getName());
				
				
				// hp 0 means the bar is empty: the queue is replaced by a 500 ms pause that calls
				// onDead.
				if (hp == 0) {
	
					SoundGallery.playSound(SoundGallery.boarHurt);
	
					// The last queued step is saved before clearing and re-added after the death
					// pause, so the queue still ends with it.
					Modifier mod = modifierList.get(modifierCount - 1);
					clearModifiers();
	
					addModifier(new IdleModifier(500) {
						public void onStart() {
	
	
						}
						public void onFinish() {
							onDead();
						}					
					});
	
					addModifier(mod);
	
				} else if (hp > 0) {
	
					SoundGallery.playSound(SoundGallery.boarHurt);
					// The 500 ms pause is inserted at the current position, so the interrupted
					// step resumes after it.
					insertModifier(modifierCounter, new IdleModifier(500) {

						public void onFinish() {

							mas.setAnimate(wasAnimating);
							int modifierCounter = Boss23.this.modifierCounter;
							ArrayList<Modifier> modifierList = Boss23.this.modifierList;
							// After the pause the counter points at the interrupted step, which
							// gets 500 ms added to its difference; the bound check covers an empty
							// tail.
							if(modifierCounter < modifierList.size())
								modifierList.get(modifierCounter).difference += 500L;

							cancelForceIdle();
							Logcat.debug("before : " + modifierCounter);
							if (isCritical) { // kalau kena hantaman bakal
												// bergerak
								blinking();
								quicklyExitField();
								level.schedule.registerAppearRelativeTime(
										1000, 2000, 4000, 6000, 7000, 8500,
										10000);

							}

							Logcat.debug("after : "	+ modifierCounter);
						}
					});
					// Blocks further hits until onUpdate or the next round's opening step sets
					// canBeHit again.
					canBeHit = false;

				}
				// Returns true for any hp value once a critical hit has landed, including negative
				// ones.
				return true;
			}
			return false;
		}
	
	private void quicklyExitField() {
		// Jumps the queue to its last step, skipping the rest of the round.
		modifierCounter = modifierCount - 1;
		level.player.stop();
		level.enemy.reset();
		// Keeps the player's elapsed time at the moment of the hit, for notifShow's comparison.
		timeplaya = level.player.getElapsedTimeMilli();
	}

	private void blinking() {

		// Driven by onUpdate while isBlinking is set; onUpdate clears the flag and stops it once
		// the queue empties.
		selfBlink = new BlinkModifier(0, 0, 200, 3000);
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);

		isBlinking = true;
	}

	private void startShow() {
		level.schedule.registerSpecialAppear(0, new Runnable() {
			public void run() {
				level.bossTitle = new Title(0);
			}
		});

		// chance 3 highlights the first label and sets time to 1050, chance 2 the second with
		// 1001, and chance 1 the third with 990.
		if (chance == 3) {
			blank(new Runnable() {
				public void run() {
					time = DISAPPEARTIME + 50;
					level.chance1.setText("Chance1:", PaintGallery.clockFontSmallRed);
					level.chance1.onDraw();
				}
			});
		} else if (chance == 2) {
			blank(new Runnable() {
				public void run() {
					time = DISAPPEARTIME + 1;
					level.chance2.setText("Chance2:", PaintGallery.clockFontSmallRed);
					level.chance2.onDraw();
				}
			});
		} else if (chance == 1) {
			blank(new Runnable() {
				public void run() {
					time = DISAPPEARTIME - 10;
					level.chance3.setText("Chance3:", PaintGallery.clockFontSmallRed);
					level.chance3.onDraw();
				}
			});
		}
	}

		public void notifShow(){
		
			this.isHit = false;
			// isHit has just been set to false, so this test reduces to turn > 0.
			if(!this.isHit && turn > 0){
			
	
			insertModifier(modifierCounter, new IdleModifier(3000) {
	
				public void onStart() {
	
					level.result.setVisible(true);
					level.result.onDraw();
					level.pemainTulisan.setVisible(true);
					level.pemainTulisan.onDraw();
					// Times are milliseconds shown as seconds with three decimals, so 5007 becomes
					// "5.007".
					level.pemain.setText(
							Long.toString(timeplaya / 1000) + "."	+ String.format(Locale.US, "%03d", timeplaya % 1000),PaintGallery.playerFontSmall);
					level.pemain.setVisible(true);
					level.pemain.onDraw();
					level.lawanTulisan.setVisible(true);
					level.lawanTulisan.onDraw();
					level.lawan.setText(
							Long.toString(timenemy / 1000) + "."
									+ String.format(Locale.US, "%03d", timenemy % 1000),
							PaintGallery.enemyFontSmall);
					level.lawan.setVisible(true);
					level.lawan.onDraw();
	
				}
	
				public void onFinish() {
					level.result.setVisible(false);
					level.result.onDraw();
					level.pemainTulisan.setVisible(false);
					level.pemainTulisan.onDraw();
					level.pemain.setVisible(false);
					level.pemain.onDraw();
					level.lawanTulisan.setVisible(false);
					level.lawanTulisan.onDraw();
					level.lawan.setVisible(false);
					level.lawan.onDraw();
	
					addModifier(new IdleModifier(2000) {
	
						public void onStart() {
	
							// A faster player time shows title 3 and a slower one title 4; equal
							// times show no title.
							if (timeplaya < timenemy) {
								level.schedule.registerSpecialAppear(0,
										new Runnable() {
											public void run() {
												level.bossTitle = new Title(3);
											}
										});
							} else if (timeplaya > timenemy) {
								level.schedule.registerSpecialAppear(0,
										new Runnable() {
											public void run() {
												level.bossTitle = new Title(4);
											}
										});
	
							}
						}
	
						public void onFinish() {
						}
					});
	
				}
			});
			}
			
			resultShow();

		}
		
	private void resultShow() {
		
		// chance 3, 2 and 1 fill time slots 1, 2 and 3 in that order, writing "-.-" when isHit is
		// false.
		if (chance == 3) {
			
			if (this.isHit)
				level.time1.setText(Long.toString(level.player.getElapsedTimeMilli() / 1000) + "."
								+ String.format(Locale.US, "%03d", level.player.getElapsedTimeMilli() % 1000), PaintGallery.clockFontSmall);

			else {
				level.time1.setText("-.-", PaintGallery.clockFontSmall); 
			}
			
			this.blank(new Runnable() {
				public void run() {
					level.chance1.setText("Chance1:",PaintGallery.clockFontSmall);
					level.chance1.onDraw();
					// The decrement runs when the queued step runs, after this slot's time has
					// been written.
					chance--;
				}
			});
		} else if (chance == 2) {

			if (this.isHit)
				level.time2.setText(Long.toString(level.player.getElapsedTimeMilli() / 1000) + "."
								+ String.format(Locale.US, "%03d", level.player.getElapsedTimeMilli() % 1000), PaintGallery.clockFontSmall);
			else {
				level.time2.setText("-.-", PaintGallery.clockFontSmall);
			}
			
			this.blank(new Runnable() {
				public void run() {
					level.chance2.setText("Chance2:",PaintGallery.clockFontSmall);
					level.chance2.onDraw();
					chance--;
				}
			});
		} else if (chance == 1) {

			if (this.isHit)
				level.time3.setText(
								Long.toString(level.player.getElapsedTimeMilli() / 1000) + "."
										+ String.format(Locale.US, "%03d", level.player.getElapsedTimeMilli() % 1000), PaintGallery.clockFontSmall);
			else {
				level.time3.setText("-.-", PaintGallery.clockFontSmall);
			}
			
			this.blank(new Runnable() {
				public void run() {
					level.chance3.setText("Chance3:",PaintGallery.clockFontSmall);
					level.chance3.onDraw();
					chance--;
				}
			});
			
		}
		
	}
	
	private void showWalking(){
		mas.setScale(1);
		final Point dari = currentPosition;
				
		// The target x is adjusted by level.toleranX with a margin of 120 around (200, 90).
		final Point post1 = level.toleranX(new Point(200, 90),120);
		
		// Faces left when the target is not to the right; this local hides the field of the same
		// name.
		final boolean isFacingLeft = post1.x <= dari.x; // left
		
		
		this.move(dari, post1, 1000, isFacingLeft)

		.idle(1000, isFacingLeft)

		.blank(new Runnable() {
			public void run() {
				// currentPosition is only updated after the move and idle have both run.
				currentPosition = post1;
			}
		});

		
	}
	
	private void waitingRoom() {
		
	  // Keeps the queue busy for about a second, so that onUpdate checks the pool and schedule
	  // again afterwards.
	  this.idle(1000, true)
	  .blank(new Runnable() {
	   public void run(){
		  
	   }
	  });
	}
	
	
}
