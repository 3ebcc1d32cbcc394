/*
 * Runs a boss that plays a timed duel over chances 3, 2 and 1. On each update, once the queued
 * modifiers run out, it picks the next sequence: an entry on the first pass, a duel round when the
 * level's pool is recharged and the schedule is in free time, and otherwise a plain wait. A round
 * resets the player and enemy timers, queues intro, windup, hit-window and result steps, and
 * writes each chance's time into the level's labels. A hit during the window records both times,
 * jumps the queue to its end and shows who was faster. The level's boss bar decides death.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.BoarDuel;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.level.BonusDuel01;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.view.LoadingView;
import com.meldario.majumaru.view.SelectDuel;

import java.util.ArrayList;

public class BossDuel01 extends BoarDuel {
	public static final int NEAR = 0;
	public static final int MIDDLE = 1;
	public static final int FAR = 2;

	/**
	 * Length passed to idle() by the walking and entry sequences.
	 */
	public static final int DISAPPEARTIME = 1000;
	
	/**
	 * Used as both the start and the target of every move, so each sequence begins and ends at the
	 * point set in the constructor, (180, 100).
	 */
	Point currentPosition;
	int locationState;

	/**
	 * While set, onUpdate drives selfBlink itself. It is cleared, and the blink stopped, whenever
	 * the modifier queue empties.
	 */
	boolean isBlinking;
	BlinkModifier selfBlink;

	boolean masukDariKiri;
	boolean keluarKeKiri;

	private long interval = 0;

	/**
	 * True until the first empty-queue update, which plays the entry sequence instead of choosing
	 * between a round and a wait.
	 */
	boolean first;

	/**
	 * Offset added to the enemy's elapsed time when the player lands a hit. It is set per chance
	 * to 1050, 1001 or 990.
	 */
	int time;

	/**
	 * The first aggressive call only increments this, so the first real round is built on the
	 * second call.
	 */
	int turn = 0;
	
	/**
	 * The boss's own health bar is hidden because isAlive and hit read and lower the level's
	 * bossHealthBar.
	 */
	public BossDuel01(MaruAnimatedSprite mas, int health, BonusDuel01 level) {
		super(mas, health);
		first = true;
		currentPosition = new Point(180, 100);
		this.level = level;
		healthbar.setVisible(false);
		isHit = false;
	}

	/**
	 * Adds 3500 to the score and one boom to the player, then clears all views and queues the
	 * loading view followed by the duel selection screen, which is flagged to show results.
	 */
	public void onDead() {
		General.score += 3500;

		General.player.boom.boomCounter++;
		MaruManager.clearViews();

		SelectDuel sb = new SelectDuel();
		sb.showResult = true;

		MaruManager.setNextView(new LoadingView());
		MaruManager.setNextView(sb);
		MaruManager.showNextView();
	}
	
	/**
	 * Alive is judged only by the level's boss bar, so HP removed in hit() is what ends the boss.
	 */
	public boolean isAlive() {
		return level.bossHealthBar.getHP() > 0;
	}

	/**
	 * Modifiers act as this sprite's action queue. A new sequence is built only once the queue is
	 * empty, so each sequence finishes before the next one is chosen.
	 */
	public void onUpdate() {
		if (isBlinking) {
			Logcat.debug("onUpdate isBlinking");
			selfBlink.onUpdate();
		}

		if (!stillHasModifiers()) {
			Logcat.debug("onUpdate !stillHasModifiers");

			isBlinking = false;
			if (selfBlink != null)
				selfBlink.stop();

			clearModifiers();
			mas.setVisible(true);
			// The entry check comes first, so the first empty queue never starts a round, even if
			// the pool is ready.
			if (first == true) {
				showMasuk();
				Logcat.debug("masuk00");
				first = false;
				Logcat.debug("keluar00");
			} else if (level.animatedPool.isFullyRecharged() && level.schedule.inFreeTime()) {
				showAggressive();
				Logcat.debug("masuk11");
			} else {
				showWalking();
				Logcat.debug("masuk22");
			}
		}

		super.onUpdate();
		healthbar.onUpdate();
	}
	
	/**
	 * dari and post1 are the same point, so toLeft is always true and the blank leaves
	 * currentPosition as it was; the sequence is only a timed wait.
	 */
	private void showWalking() {
		mas.setScale(1);
		final Point dari = currentPosition;
		final Point post1 = currentPosition;
		final boolean toLeft = (post1.x <= dari.x);
		idle(DISAPPEARTIME, toLeft).blank(new Runnable() {
			@Override
			public void run() {
				currentPosition = post1;
			}
		});
	}
	
	/**
	 * Works like walking, but first queues a move from the current point to itself so the sprite
	 * is placed there before the wait.
	 */
	private void showMasuk() {
		mas.setScale(1);
		final Point dari = currentPosition;
		final Point post1 = currentPosition;
		final boolean toLeft = (post1.x <= dari.x);

		move(dari, dari, 0, toLeft);
		idle(DISAPPEARTIME, toLeft).blank(new Runnable() {
			@Override
			public void run() {
				currentPosition = post1;
			}
		});
	}

	/**
	 * Builds one duel round. When chance is 0 it calls onDead, but the rest of the method still
	 * runs afterwards.
	 */
	public void showAggressive() {
		mas.setScale(1);
		final Point dari = currentPosition;
		final Point post1 = currentPosition;
		Logcat.debug("AA");
		boolean kekiri;
		if (post1.x <= dari.x)
			kekiri = true;
		else
			kekiri = false;


		move(dari, dari, 0, kekiri);
		
		if (chance == 0)
			onDead();
		
		// The first call only counts. Later calls stop and reset both timers, so each chance is
		// timed from zero, and then queue the round.
		if (turn == 0) {
			turn++;
		} else {
			((BonusDuel01) level).player.stop();
			((BonusDuel01) level).player.reset();
			((BonusDuel01) level).enemy.stop();
			((BonusDuel01) level).enemy.reset();
			
			startShow();
			// startShow's blank sets time only when it runs; this round's steps need it now.
			time = chance == 3 ? 1050 : chance == 2 ? 1001 : 990;
	
			// The windup, the idle before the hit and the hit window are queued in that order,
			// each using this round's time and direction.
			prepare(time, kekiri);
			idleToHit(time, kekiri);
			
			hitRange(kekiri);
			// Cleared after queuing so that notifShow below always adds its 1500 title step and
			// resultShow writes the -:- placeholder.
			isHit = false;
			Logcat.debug("BB");
	 	
			notifShow();
			// Cleared while the round is being built, so hit() rejects any tap until canBeHit is
			// set again.
			canBeHit = false;
		}
	}

	/**
	 * Queues a 2000 idle that registers title 0 when it starts, then a blank for the current
	 * chance that sets time, marks that chance's label red and clears its time. Chance 3 uses slot
	 * 1, chance 2 slot 2 and chance 1 slot 3; any other value queues no blank.
	 */
	private void startShow() {
		addModifier(new IdleModifier(2000) {
			@Override
			public void onStart() {
				level.schedule.registerSpecialAppear(0, new Runnable() {
					@Override
					public void run() {
						level.bossTitle = new Title(0);
					}
				});
			}
			
			@Override
			public void onFinish() {
			}
		});
		if (chance == 3)
			blank(new Runnable() {
				public void run() {
					time = 1050;
					
					level.chance1.setText("Chance1:", PaintGallery.clockFontSmallRed);
					level.chance1.onDraw();
					level.time1.setText("-:-", PaintGallery.clockFontSmall);
				}
				
			});
		else if (chance == 2)
			blank(new Runnable() {
				public void run() {
					time = 1001;
					
					level.chance2.setText("Chance2:", PaintGallery.clockFontSmallRed);
					level.chance2.onDraw();
					level.time2.setText("-:-", PaintGallery.clockFontSmall);
				}
				
			});
		else if (chance == 1)
			blank(new Runnable() {
				public void run() {
					time = 990;
					
					level.chance3.setText("Chance3:", PaintGallery.clockFontSmallRed);
					level.chance3.onDraw();
					level.time3.setText("-:-", PaintGallery.clockFontSmall);
				}
				
			});
	}
	
	/**
	 * When the round has not been hit, queues a 1500 step showing title 4. Either way resultShow
	 * then fills the time slot and queues the chance decrement, and isHit is left true.
	 */
	public void notifShow() {
		if (!isHit) {
			addModifier(new IdleModifier(1500) {
				@Override
				public void onStart() {
					level.schedule.registerSpecialAppear(0, new Runnable() {
						@Override
						public void run() {
							
							level.bossTitle = new Title(4);
						}
					});
				}
				
				@Override
				public void onFinish() {
				}
			});		
		}
		resultShow();
		
		isHit = true;
	}
	
	/**
	 * Fills the current chance's time label and queues a blank that restores the label's normal
	 * font and decrements chance, which moves the next round to the next slot. Times read tens of
	 * seconds, seconds, a colon, then two-digit hundredths: 5070 ms gives 0, 5, :0 and 7, that is
	 * 05:07, and 12345 ms gives 12:34. Without a hit the slot shows -:-.
	 */
	private void resultShow() {
		if (chance == 3) {
			if (isHit)
				if ((((BonusDuel01) level).player.getElapsedTimeMilli()%1000)/10 < 10) {
					level.time1.setText(Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/10000)+Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/1000%10)+":0"+Long.toString((((BonusDuel01) level).player.getElapsedTimeMilli()%1000)/10), PaintGallery.clockFontSmall);
				}else {
					level.time1.setText(Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/10000)+Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/1000%10)+":"+Long.toString((((BonusDuel01) level).player.getElapsedTimeMilli()%1000)/10), PaintGallery.clockFontSmall);
				}
			else {
				level.time1.setText("-:-", PaintGallery.clockFontSmall);
			}
			blank(new Runnable() {
				public void run() {
					level.chance1.setText("Chance1:", PaintGallery.clockFontSmall);
					level.chance1.onDraw();
					chance--;
				}
			});
		} else if (chance == 2) { 
			if (isHit)
				if ((((BonusDuel01) level).player.getElapsedTimeMilli()%1000)/10 < 10) {
					level.time2.setText(Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/10000)+Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/1000%10)+":0"+Long.toString((((BonusDuel01) level).player.getElapsedTimeMilli()%1000)/10), PaintGallery.clockFontSmall);
				} else {
					level.time2.setText(Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/10000)+Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/1000%10)+":"+Long.toString((((BonusDuel01) level).player.getElapsedTimeMilli()%1000)/10), PaintGallery.clockFontSmall);
				}
			else {
				level.time2.setText("-:-", PaintGallery.clockFontSmall);
			}
			blank(new Runnable() {
				public void run() {
					level.chance2.setText("Chance2:", PaintGallery.clockFontSmall);
					level.chance2.onDraw();
					chance--;
				}
			});
		} else if (chance == 1){
			if (isHit)
				if ((((BonusDuel01) level).player.getElapsedTimeMilli()%1000)/10 < 10) {
					level.time3.setText(Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/10000)+Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/1000%10)+":0"+Long.toString((((BonusDuel01) level).player.getElapsedTimeMilli()%1000)/10), PaintGallery.clockFontSmall);
				}else {
					level.time3.setText(Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/10000)+Long.toString(((BonusDuel01) level).player.getElapsedTimeMilli()/1000%10)+":"+Long.toString((((BonusDuel01) level).player.getElapsedTimeMilli()%1000)/10), PaintGallery.clockFontSmall);
				}
			else {
				level.time3.setText("-:-", PaintGallery.clockFontSmall);
			}
			blank(new Runnable() {
				public void run() {
					level.chance3.setText("Chance3:", PaintGallery.clockFontSmall);
					level.chance3.onDraw();
					chance--;
				}
			});
		}	
	}
	
	@Override
	public boolean hit(int amount) {
		// Saved before the frame is frozen below, so the 2000 title step can restore it when it
		// ends.
		boolean isLastAnimating = mas.isAnimate();
		// The combo is cancelled before the window check, so even a rejected tap breaks it.
		General.currentLevel.kombo.cancelCombo();

		if (canBeHit == false) {
			Logcat.debug("Too fast!!");
			return false;
		}		
		
		if (isFacingLeft) {
			mas.setFrame(22);
			mas.setAnimate(false);	
		} else {
			mas.setFrame(33);
			mas.setAnimate(false);
		}	
		
		// Returns false once the counter has passed the queue. A lifeLeft below zero matches
		// neither branch below, but true is still returned.
		if (modifierCounter >= modifierCount)
			return false;

		Logcat.debug("Modifier name : " + modifierList.get(modifierCounter).getName());

		boolean isCritical = false;
		// A hit while the current modifier is named Boar.blink or Boar.hintRange costs 3 HP
		// instead of amount.
		if (modifierList.get(modifierCounter).getName().equals("Boar.blink") ||
				modifierList.get(modifierCounter).getName().equals("Boar.hintRange")) {
			isCritical = true;
		}

		int lifeLeft;
		if (isCritical)
			lifeLeft = level.bossHealthBar.decreaseHP(3);
		else
			lifeLeft = level.bossHealthBar.decreaseHP(amount);

		// On the hit that leaves 0 HP, the queue is rebuilt as a 1500 pause followed by only the
		// modifier that was previously last.
		if (lifeLeft == 0) {
			//boar sakit
			SoundGallery.playSound(SoundGallery.boarHurt);
			Logcat.debug("You WIN!!!");
			Modifier modifier = modifierList.get(modifierCount - 1);
			clearModifiers();
			addModifier(new IdleModifier(1500) {

				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}
			});
			addModifier(modifier);
		} else if (lifeLeft > 0) {
			//boar sakit
			SoundGallery.playSound(SoundGallery.boarHurt);

			// Closes the window at once, so a second tap in the same round is rejected.
			isHit = true;
			canBeHit = false;

			quicklyExitField();
			
			Logcat.debug("Player Time: "+((BonusDuel01) level).player.getElapsedTimeMilli());
		
			// Inserted at the current index, so it runs next, ahead of the rest of the queue.
			insertModifier(modifierCounter, new IdleModifier(2000) {

				public void onStart() {
					level.schedule.registerSpecialAppear(0, new Runnable() {
						@Override
						public void run() {
							level.bossTitle = new Title(2);
						}
					});
				}

				@Override
				public void onFinish() {
					mas.setAnimate(isLastAnimating);
					
					// Adds 500 to the difference field of the modifier now at the counter. The
					// bounds check guards the case where the counter is already past the list.
					if (modifierCounter < modifierList.size()) {
						modifierList.get(modifierCounter).difference += 500;					
					}
					
					
					cancelForceIdle();
					
					canBeHit = false;

					// Show both times side by side, then announce the winner
					insertModifier(modifierCounter, new IdleModifier(3000) {
						public void onStart() {
							level.result.setVisible(true);
							level.result.onDraw();
							level.pemainTulisan.setVisible(true);
							level.pemainTulisan.onDraw();
							
							// timeplaya fills pemain and timenemy fills lawan, using the same
							// digit layout as resultShow.
							if ((timeplaya%1000)/10 < 10) {
								level.pemain.setText(Long.toString(timeplaya/10000)+Long.toString(timeplaya/1000%10)+":0"+Long.toString((timeplaya%1000)/10), PaintGallery.playerFontSmall);
							}else {
								level.pemain.setText(Long.toString(timeplaya/10000)+Long.toString(timeplaya/1000%10)+":"+Long.toString((timeplaya%1000)/10), PaintGallery.playerFontSmall);
							}
							level.pemain.setVisible(true);
							level.pemain.onDraw();
							
							
							level.lawanTulisan.setVisible(true);
							level.lawanTulisan.onDraw();
							
							if ((timenemy%1000)/10 < 10) {
								level.lawan.setText(Long.toString(timenemy/10000)+Long.toString(timenemy/1000%10)+":0"+Long.toString((timenemy%1000)/10), PaintGallery.enemyFontSmall);
							}else {
								level.lawan.setText(Long.toString(timenemy/10000)+Long.toString(timenemy/1000%10)+":"+Long.toString((timenemy%1000)/10), PaintGallery.enemyFontSmall);
							}
							level.lawan.setVisible(true);
							level.lawan.onDraw();

						}
						
						@Override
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
								// Title 3 when the player was faster and title 4 when slower.
								// Equal times queue the 2000 step with no title.
								if (timeplaya < timenemy)
									level.schedule.registerSpecialAppear(0, new Runnable() {
										@Override
										public void run() {
											level.bossTitle = new Title(3);
										}
									});							
								else if (timeplaya > timenemy)
									level.schedule.registerSpecialAppear(0, new Runnable() {
										@Override
										public void run() {
											level.bossTitle = new Title(4);
										}
									});
							}
							
								@Override
								public void onFinish() {
								}
							});							
						}
						});
					}
				});
		}
		return true;
	}

	/**
	 * The player timer stops first, and the enemy's elapsed time plus this round's offset is read
	 * before its reset. For example, an enemy reading of 200 in chance 3 gives timenemy 1250.
	 * resultShow then runs with isHit true and writes the player's time.
	 */
	private void quicklyExitField() {
		((BonusDuel01) level).player.stop();
		
		timenemy = (((BonusDuel01) level).enemy.getElapsedTimeMilli()+time);
		((BonusDuel01) level).enemy.reset();	
		
		timeplaya = (((BonusDuel01) level).player.getElapsedTimeMilli());
		
		resultShow();
		// Jumps the queue to its last index, skipping the round's remaining steps.
		modifierCounter = modifierCount - 1;
	}

}
