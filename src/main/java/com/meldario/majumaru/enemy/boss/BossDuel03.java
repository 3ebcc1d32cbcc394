/*
 * Runs a timed reaction duel boss: it fades in, then either idles or stages a round in which the
 * player must hit it after a random delay, and the player's and enemy's timers decide the verdict.
 * Its behaviour is a queue of modifier steps built by idle, blank, hitRange and IdleModifier
 * calls, and onUpdate builds a new queue whenever the old one is empty. hit is the player's input
 * path: it charges the level's boss health bar, records both times through quicklyExitField and
 * inserts steps that show the results and a verdict title. The chance counter picks which of three
 * result slots is written, and when it reaches zero the game ends through onDead.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Paint;
import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.JendralDuel;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.level.BonusDuel03;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.view.GameOver;

import java.util.Random;

/**
 * Health is kept in level.bossHealthBar, not in the inherited healthbar, which is hidden; isAlive
 * reads only the level's bar.
 */
public class BossDuel03 extends JendralDuel {

	boolean masukDariKiri;
	boolean keluarKeKiri;
	/**
	 * While true, onUpdate advances selfBlink each frame; it is cleared once the modifier queue is
	 * empty.
	 */
	boolean isBlinking;
	/**
	 * Gates hit. It is set true when a new queue is built in onUpdate and when a round's first
	 * blank step runs, and cleared after a landed hit and after a round is scheduled.
	 */
	boolean canBeHit;
	/**
	 * Makes the first update with an empty queue run the fade-in instead of choosing a behaviour.
	 */
	boolean firstUpdate = true;

	private int timeToShow; // Show in random time

	private int turn = 0;

	int locationState;

	/**
	 * Shared level state: the health bar, schedule, timers, titles and the result and chance
	 * labels all belong to this object.
	 */
	BonusDuel03 level;

	BlinkModifier selfBlink;
	Point currentPosition;
	/**
	 * All three paints start fully transparent, so nothing shows until appearingTime raises their
	 * alpha.
	 */
	Paint blankAppearingPaint;
	Paint goldAppearingPaint;
	Paint masAppearingPaint;
	MaruAnimatedSprite blankSprite;
	MaruAnimatedSprite goldSprite;

	public final static int NEAR = 0;
	public final static int MIDDLE = 1;
	public final static int FAR = 2;

	/**
	 * Length in ms of the idle step that ends both the walking and the aggressive sequences.
	 */
	public final static int DISAPPEARTIME = 1000;

	/**
	 * All three sprites are placed at (150, 90), and onDraw layers frames 16, 17 and 18 in that
	 * order.
	 */
	public BossDuel03(MaruAnimatedSprite mas, int hp, BonusDuel03 level) {

		super(mas, hp);
		this.level = level;
		// The inherited bar is hidden; damage is counted on level.bossHealthBar instead.
		this.healthbar.setVisible(false);
		this.selfBlink = new BlinkModifier(0, 0, 0, 0);
		this.currentPosition = new Point(150, 90);
		this.blankAppearingPaint = new Paint();
		this.blankAppearingPaint.setAlpha(0);
		this.blankAppearingPaint.setAntiAlias(true);
		this.goldAppearingPaint = new Paint();
		this.goldAppearingPaint.setAlpha(0);
		this.goldAppearingPaint.setAntiAlias(true);

		this.masAppearingPaint = new Paint();
		this.masAppearingPaint.setAlpha(0);
		this.masAppearingPaint.setAntiAlias(true);

		// Copies of mas give two extra layers that fade in before the main sprite.
		this.blankSprite = new MaruAnimatedSprite(mas);
		this.goldSprite = new MaruAnimatedSprite(mas);
		this.blankSprite.setFrame(16);
		this.goldSprite.setFrame(17);
		this.mas.setFrame(18);
		this.mas.setPosition(this.currentPosition);
		this.blankSprite.setPosition(this.currentPosition);
		this.goldSprite.setPosition(this.currentPosition);
		this.mas.setVisible(true);
		this.blankSprite.setVisible(true);
		this.goldSprite.setVisible(true);
	}

	@Override
	public void onDead() {

		MaruManager.clearViews();
		// Ending is a view swap: all views are cleared, then a GameOver view is queued and shown.
		MaruManager.setNextView(new GameOver(2));
		MaruManager.showNextView();
	}

	@Override
	public boolean isAlive() {

		// Alive state follows the level's bar, so a zero returned by decreaseHP in hit ends the
		// boss.
		return this.level.bossHealthBar.getHP() > 0;

	}

	@Override
	public void onUpdate() {

		if (this.isBlinking) {
			Logcat.debug("onUpdate isBlinking");
			this.selfBlink.onUpdate();
		}
		// An empty queue is the trigger to plan the next behaviour.
		if (!this.stillHasModifiers()) {
			Logcat.debug("onUpdate !stillHasModifiers");
			if (this.isBlinking) {
				this.isBlinking = false;
			}

			if (this.firstUpdate) {

				// Runs on the first pass only and queues the 6 s fade-in; the next empty queue
				// picks a behaviour.
				this.appearingTime();
				this.firstUpdate = false;

			} else {
				// Resets before choosing: the blink is stopped, leftover steps are cleared and the
				// main sprite is shown for the new sequence.
				this.canBeHit = true;
				if (this.selfBlink != null) {
					this.selfBlink.stop();
				}
				this.clearModifiers();
				this.mas.setVisible(true);
				// An aggressive round starts only when both level conditions hold; otherwise a
				// one-second walking idle keeps the loop going.
				if (this.level.animatedPool.isFullyRecharged()
						&& this.level.schedule.inFreeTime()) {
					showAggressive();
				} else {
					showWalking();
				}
			}
		}
		// The parent update runs every frame, including the frame that just queued new steps.
		super.onUpdate();
		this.healthbar.onUpdate();
	}

	/**
	 * Draws blank under gold under the main sprite, each with its own fading paint.
	 */
	public void onDraw() {
		if (this.isVisible) {
			this.blankSprite.onDraw(this.blankAppearingPaint);
			this.goldSprite.onDraw(this.goldAppearingPaint);
			this.mas.onDraw(this.masAppearingPaint);
		}
	}

	private void appearingTime() {
		// Queues three 2000 ms steps, one per layer. percent maps linearly to alpha, so percent
		// 0.5 gives (int) 127.5 = 127 and 1.0 gives 255.
		this.addModifier(new IdleModifier(2000) {
			public void onPercent(float percent) {
				BossDuel03.this.blankAppearingPaint
						.setAlpha((int) (percent * 0xff));

			}

		}).addModifier(new IdleModifier(2000) {
			public void onPercent(float percent) {

				BossDuel03.this.goldAppearingPaint
						.setAlpha((int) (percent * 0xff));

			}

		}).addModifier(new IdleModifier(2000) {
			public void onPercent(float percent) {

				BossDuel03.this.masAppearingPaint
						.setAlpha((int) (percent * 0xff));

			}

			// Once the main sprite is opaque, both underlay copies are hidden, so only mas is
			// visible.
			public void onFinish() {

				BossDuel03.this.blankSprite.setVisible(false);
				BossDuel03.this.goldSprite.setVisible(false);
			}

		});

	}

	private void showWalking() {

		this.mas.setScale(1.0f); // Normal scale
		Point dari = this.currentPosition;
		// toleranX gives a point near (200, 90) with tolerance 120; only its x is compared with
		// the current x to pick the facing for the idle.
		Point post1 = this.level.toleranX(new Point(200, 90), 120);
		boolean toLeft = post1.x <= dari.x;
		this.setPosition(this.currentPosition);
		// One DISAPPEARTIME idle with a no-op blank; when it ends the queue is empty again and
		// onUpdate plans the next behaviour.
		this.idle(DISAPPEARTIME, toLeft).blank(new Runnable() {
			@Override
			public void run() {
				return;
			}
		});

	}

	public void showAggressive() {

		this.mas.setScale(1.0f); // Normal scale
		Point dari = this.currentPosition;
		// post1 is the same Point as dari, so toLeft is true here.
		Point post1 = this.currentPosition;
		boolean toLeft = post1.x <= dari.x;

		// chance reaches 0 after three queued result steps have each decremented it, and then the
		// game ends.
		if (chance == 0) {
			this.onDead();
		}

		// Queue order: intro title, chance label step, random wait, hit windows, timer control
		// steps, then the closing idle.
		this.startShow();
		// Set after startShow has queued its steps but before the idle below takes its length from
		// it.
		this.timeToShow = Math.abs(new Random().nextInt(3000)) + 500;

		Logcat.info("random battle : " + this.timeToShow);

		this.idle(timeToShow, toLeft)
				.blank(new Runnable() {

			@Override
			public void run() {
				// The end of the random wait opens the hit window and shows title 1.
				canBeHit = true;
				level.schedule.registerSpecialAppear(0, new Runnable() {
					@Override
					public void run() {
						level.bossTitle = new Title(1);
					}
				});

			}

		}).hitRange1(false).blank(new Runnable() {

			@Override
			public void run() {
				((BonusDuel03) level).player.start();
				((BonusDuel03) level).enemy.start();

			}

		}).hitRange2(false).blank(new Runnable() {

			// Stop the player's timer
			@Override
			public void run() {
				((BonusDuel03) level).player.stop();

			}

		}).hitRangeContinued().hitRehearse().idle(DISAPPEARTIME, toLeft)
				.blank(new Runnable() {
					@Override
					public void run() {

					}
				});
		// Everything from here runs while the round is scheduled, before any queued step:
		// notifShow queues its title and result steps, both timers are stopped and reset, and hits
		// stay blocked until the first blank step reopens them.
		this.notifShow();
		((BonusDuel03) this.level).player.stop();
		((BonusDuel03) this.level).enemy.stop();
		((BonusDuel03) this.level).player.reset();
		((BonusDuel03) this.level).enemy.reset();
		this.canBeHit = false;

	}

	@Override
	public boolean hit(int hp) {

		// Returns true only when a hit is accepted while a queued step is still pending.
		boolean hitTheTarget = false;
		final boolean isLastAnimating = this.mas.isAnimate();
		// Every hit attempt, accepted or not, breaks the current combo.
		General.currentLevel.kombo.cancelCombo();

		// Hits are rejected until a step reopens canBeHit, so early taps count as too fast.
		if (!this.canBeHit) {
			Logcat.debug("Too fast!!");
		} else {
			// The hurt frame depends on facing, 22 for left and 33 for right, with animation
			// paused; the earlier animate flag is restored in a later step.
			if (this.isFacingLeft) {
				this.mas.setFrame(22);
				this.mas.setAnimate(false);
			} else {
				this.mas.setFrame(33);
				this.mas.setAnimate(false);
			}
			if (this.modifierCounter < this.modifierCount) {
				hitTheTarget = true;

				Logcat.debug("Modifier name : "
						+ this.modifierList.get(this.modifierCounter).getName());

				boolean isCriticalHit = false;

				// A hit during a step named Boar.blink or Boar.hintRange deals a fixed 3 points,
				// whatever the hp argument is.
				if (this.modifierList.get(this.modifierCounter).getName()
						.equals("Boar.blink")) {
					isCriticalHit = true;
				}

				if (this.modifierList.get(this.modifierCounter).getName()
						.equals("Boar.hintRange")) {
					isCriticalHit = true;
				}

				if (isCriticalHit) {
					// decreaseHP returns the remaining HP, and that value replaces hp for the
					// checks below.
					hp = this.level.bossHealthBar.decreaseHP(3);
				} else {
					hp = this.level.bossHealthBar.decreaseHP(hp);
				}

				// On the killing blow the queue is replaced by a 1500 ms pause followed by the old
				// last step, so the sequence still ends with the step it was planned to end with.
				if (hp == 0) {
					SoundGallery.playSound(SoundGallery.boarHurt);
					Logcat.debug("You WIN!!!");
					Modifier lastModifier = this.modifierList
							.get((this.modifierCount - 1));
					this.clearModifiers();
					this.addModifier(new IdleModifier(1500) {
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}
					});
					this.addModifier(lastModifier);
				} else if (hp > 0) {

					SoundGallery.playSound(SoundGallery.boarHurt);

					// A hit the boss survives blocks further hits, freezes both times and moves
					// the counter to the last step before the result steps are inserted in front
					// of it.
					this.isHit = true;
					this.canBeHit = false;

					this.quicklyExitField();

					Logcat.debug("Player Time: "
							+ ((BonusDuel03) this.level).player
									.getElapsedTimeMilli());
					// Inserted at the current counter so it runs next: 2000 ms with title 2, then
					// the result display.
					this.insertModifier(this.modifierCounter,
							new IdleModifier(2000) {

								@Override
								public void onStart() {

									level.schedule.registerSpecialAppear(0,
											new Runnable() {
												@Override
												public void run() {
													level.bossTitle = new Title(2);
												}
											});

								}

								@Override
								public void onFinish() {

									BossDuel03.this.mas
											.setAnimate(isLastAnimating);
									// Guarded so the counter is never used past the end of the
									// list.
									if (BossDuel03.this.modifierCounter < BossDuel03.this.modifierList
											.size()) {
										BossDuel03.this.modifierList
												.get(BossDuel03.this.modifierCounter).difference += 500; // Add time
									}
									this.cancelForceIdle();
									BossDuel03.this.canBeHit = false;

									// Inserting again at the counter puts the 3000 ms result
									// display ahead of the step just extended.
									BossDuel03.this.insertModifier(
											BossDuel03.this.modifierCounter,
											new IdleModifier(3000) {

												public void onStart() {

													BossDuel03.this.level.result
															.setVisible(true);
													BossDuel03.this.level.result
															.onDraw();

													BossDuel03.this.level.pemainTulisan
															.setVisible(true);
													BossDuel03.this.level.pemainTulisan
															.onDraw();
													// Milliseconds are shown as seconds, a colon and
													// two-digit hundredths. For 5070 ms: 5070 / 10000 =
													// 0, 5070 / 1000 % 10 = 5, 5070 % 1000 / 10 = 7, padded
													// to "05:07".
													if ((BossDuel03.this.timeplaya % 1000 / 10) < 10) {
														BossDuel03.this.level.pemain
																.setText(
																		Long.toString(BossDuel03.this.timeplaya / 10000)
																				+ Long.toString(BossDuel03.this.timeplaya / 1000 % 10)
																				+ ":"
																				+ "0"
																				+ Long.toString(BossDuel03.this.timeplaya % 1000 / 10),
																		PaintGallery.playerFontSmall);
													} else {
														BossDuel03.this.level.pemain
																.setText(
																		Long.toString(BossDuel03.this.timeplaya / 10000)
																				+ Long.toString(BossDuel03.this.timeplaya / 1000 % 10)
																				+ ":"
																				+ Long.toString(BossDuel03.this.timeplaya % 1000 / 10),
																		PaintGallery.playerFontSmall);

													}

													BossDuel03.this.level.pemain
															.setVisible(true);
													BossDuel03.this.level.pemain
															.onDraw();

													BossDuel03.this.level.lawanTulisan
															.setVisible(true);
													BossDuel03.this.level.lawanTulisan
															.onDraw();
													// The enemy time uses the same format; for 12345 ms:
													// 12345 / 10000 = 1, 12345 / 1000 % 10 = 2 and 12345
													// % 1000 / 10 = 34, giving "12:34".
													if ((BossDuel03.this.timenemy % 1000 / 10) < 10) {
														BossDuel03.this.level.lawan
																.setText(
																		Long.toString(BossDuel03.this.timenemy / 10000)
																				+ Long.toString(BossDuel03.this.timenemy / 1000 % 10)
																				+ ":"
																				+ "0"
																				+ Long.toString(BossDuel03.this.timenemy % 1000 / 10),
																		PaintGallery.enemyFontSmall);
													} else {
														BossDuel03.this.level.lawan
																.setText(
																		Long.toString(BossDuel03.this.timenemy / 10000)
																				+ Long.toString(BossDuel03.this.timenemy / 1000 % 10)
																				+ ":"
																				+ Long.toString(BossDuel03.this.timenemy % 1000 / 10),
																		PaintGallery.enemyFontSmall);

													}

													BossDuel03.this.level.lawan
															.setVisible(true);
													BossDuel03.this.level.lawan
															.onDraw();

												}

												// Hides every result label, then queues a 2000 ms
												// verdict step.
												public void onFinish() {
													BossDuel03.this.level.result
															.setVisible(false);
													BossDuel03.this.level.result
															.onDraw();
													BossDuel03.this.level.pemainTulisan
															.setVisible(false);
													BossDuel03.this.level.pemainTulisan
															.onDraw();
													BossDuel03.this.level.pemain
															.setVisible(false);
													BossDuel03.this.level.pemain
															.onDraw();
													BossDuel03.this.level.lawanTulisan
															.setVisible(false);
													BossDuel03.this.level.lawanTulisan
															.onDraw();
													BossDuel03.this.level.lawan
															.setVisible(false);
													BossDuel03.this.level.lawan
															.onDraw();

													BossDuel03.this
															.addModifier(new IdleModifier(
																	2000) {

																public void onStart() {
																	// The lower time wins: a faster player gets title 3,
																	// a slower one title 4, and equal times show no
																	// title.
																	if (BossDuel03.this.timeplaya < BossDuel03.this.timenemy) {
																		BossDuel03.this.level.schedule
																				.registerSpecialAppear(
																						0,
																						new Runnable() {
																							@Override
																							public void run() {
																								BossDuel03.this.level.bossTitle = new Title(
																										3);
																							}
																						});
																	} else if (BossDuel03.this.timeplaya > BossDuel03.this.timenemy) {
																		BossDuel03.this.level.schedule
																				.registerSpecialAppear(
																						0,
																						new Runnable() {
																							@Override
																							public void run() {
																								BossDuel03.this.level.bossTitle = new Title(
																										4);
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
							});
				}
			}

		}
		return hitTheTarget;
	}

	private void quicklyExitField() {

		((BonusDuel03) this.level).player.stop();
		// The enemy time includes the inherited time offset. The enemy timer is reset after it is
		// read, but the player timer is only stopped, so its elapsed value is still readable in
		// resultShow.
		this.timenemy = ((BonusDuel03) this.level).enemy.getElapsedTimeMilli()
				+ time;
		((BonusDuel03) this.level).enemy.stop();
		((BonusDuel03) this.level).enemy.reset();
		this.timeplaya = ((BonusDuel03) this.level).player
				.getElapsedTimeMilli();

		this.resultShow();
		// Moves the counter to the last queued step, so the rest of the round is skipped.
		this.modifierCounter = (this.modifierCount - 1);

	}

	private void blinking() {

		// Builds a new blink that onUpdate drives each frame through isBlinking until the queue
		// next empties.
		this.selfBlink = new BlinkModifier(0, 0, 200, 3000);
		this.selfBlink.selfBlinking();
		this.selfBlink.setTargetSprite(this);
		this.isBlinking = true;

	}

	private void startShow() {
		// Title 0 appears as the 2000 ms intro step starts.
		this.addModifier(new IdleModifier(2000) {

			@Override
			public void onStart() {
				BossDuel03.this.level.schedule.registerSpecialAppear(0,
						new Runnable() {
							@Override
							public void run() {
								BossDuel03.this.level.bossTitle = new Title(0);
							}
						});

			}

			@Override
			public void onFinish() {
			}

		});

		// chance 3, 2 and 1 map to slots 1, 2 and 3; the chosen slot's label turns red and its
		// time shows "-:-" until a result is written.
		if (this.chance == 3) {
			this.blank(new Runnable() {
				@Override
				public void run() {
					// nextInt(3000) yields 0 to 2999, so timeToShow falls between 500 and 3499 ms.
					// It is drawn again when this step runs.
					timeToShow = Math.abs(new Random().nextInt(3000)) + 500;
					level.chance1.setText("Chance1:",
							PaintGallery.clockFontSmallRed);
					level.chance1.onDraw();
					level.time1.setText("-:-", PaintGallery.clockFontSmall);
				}

			});
		} else if (this.chance == 2) {
			this.blank(new Runnable() {
				@Override
				public void run() {
					timeToShow = Math.abs(new Random().nextInt(3000)) + 500;
					level.chance2.setText("Chance2:",
							PaintGallery.clockFontSmallRed);
					level.chance2.onDraw();
					level.time2.setText("-:-", PaintGallery.clockFontSmall);
				}

			});
		} else if (this.chance == 1) {
			this.blank(new Runnable() {
				@Override
				public void run() {
					timeToShow = Math.abs(new Random().nextInt(3000)) + 500;
					level.chance3.setText("Chance3:",
							PaintGallery.clockFontSmallRed);
					level.chance3.onDraw();
					level.time3.setText("-:-", PaintGallery.clockFontSmall);
				}

			});
		}

	}

	public void notifShow() {
		this.isHit = false;
		// isHit was just cleared, so this block runs on every call and queues a 1500 ms title 4
		// step.
		if (!this.isHit) {

			this.addModifier(new IdleModifier(1500) {

				@Override
				public void onStart() {
					BossDuel03.this.level.schedule.registerSpecialAppear(0,
							new Runnable() {
								@Override
								public void run() {
									BossDuel03.this.level.bossTitle = new Title(4);
								}
							});

				}

				@Override
				public void onFinish() {
				}

			});

		}

		// isHit is cleared above, so the slot shows "-:-" until a hit rewrites it through
		// quicklyExitField.
		this.resultShow();
		this.isHit = false;
	}

	private void resultShow() {
		// The slot is picked from chance at call time, but the decrement happens in the queued
		// step, so two calls made before that step runs both write the same slot.
		if (this.chance == 3) {
			if (this.isHit) {
				// Player time format, the same as in the result display: tens of seconds, seconds,
				// a colon, then hundredths with a leading zero below 10. For 9050 ms this gives 0,
				// 9, ":" and 5 padded, that is "09:05".
				if ((((BonusDuel03) this.level).player.getElapsedTimeMilli()
						% 1000 / 10) < 10) {
					this.level.time1
							.setText(Long
									.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 10000)
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 1000 % 10)
									+ ":"
									+ "0"
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() % 1000 / 10),
									PaintGallery.clockFontSmall);
				} else {
					this.level.time1
							.setText(Long
									.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 10000)
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 1000 % 10)
									+ ":"
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() % 1000 / 10),
									PaintGallery.clockFontSmall);
				}
			} else {
				this.level.time1.setText("-:-", PaintGallery.clockFontSmall);
			}
			// When this step runs, the label goes back to the normal font and chance drops by one,
			// so the next round writes the next slot.
			this.blank(new Runnable() {
				@Override
				public void run() {
					level.chance1.setText("Chance1:",
							PaintGallery.clockFontSmall);
					level.chance1.onDraw();
					chance--;
				}

			});
		} else if (this.chance == 2) {
			// Same as slot 1, but it writes time2 and chance2.
			if (this.isHit) {
				if ((((BonusDuel03) this.level).player.getElapsedTimeMilli()
						% 1000 / 10) < 10) {
					this.level.time2
							.setText(Long
									.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 10000)
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 1000 % 10)
									+ ":"
									+ "0"
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() % 1000 / 10),
									PaintGallery.clockFontSmall);
				} else {
					this.level.time2
							.setText(Long
									.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 10000)
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 1000 % 10)
									+ ":"
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() % 1000 / 10),
									PaintGallery.clockFontSmall);
				}
			} else {
				this.level.time2.setText("-:-", PaintGallery.clockFontSmall);
			}
			this.blank(new Runnable() {
				@Override
				public void run() {
					level.chance2.setText("Chance2:",
							PaintGallery.clockFontSmall);
					level.chance2.onDraw();
					chance--;
				}

			});
		} else if (this.chance == 1) {
			// Last slot: after its step runs chance becomes 0, and the next showAggressive calls
			// onDead.
			if (this.isHit) {
				if ((((BonusDuel03) this.level).player.getElapsedTimeMilli()
						% 1000 / 10) < 10) {
					this.level.time3
							.setText(Long
									.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 10000)
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 1000 % 10)
									+ ":"
									+ "0"
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() % 1000 / 10),
									PaintGallery.clockFontSmall);
				} else {
					this.level.time3
							.setText(Long
									.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 10000)
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() / 1000 % 10)
									+ ":"
									+ Long.toString(((BonusDuel03) this.level).player
											.getElapsedTimeMilli() % 1000 / 10),
									PaintGallery.clockFontSmall);
				}
			} else {
				this.level.time3.setText("-:-", PaintGallery.clockFontSmall);
			}
			this.blank(new Runnable() {
				@Override
				public void run() {
					level.chance3.setText("Chance3:",
							PaintGallery.clockFontSmall);
					level.chance3.onDraw();
					chance--;
				}

			});
		}
	}

}
