/*
 * Runs a timing-duel boss for the bonus level. Each attack pass shows a start title, waits in a
 * 3000 ms prepare step and opens a hit window. It then records a time, or "-.-", in the slot for
 * the current chance. The inherited chance counter drops from 3 toward 0 through deferred blank
 * steps, and an attack pass that starts with chance at zero calls onDead, which ends the game. A
 * non-fatal hit stops the player's timer and stores that time in timeplaya. It then queues a
 * results display that compares timeplaya with timenemy and shows a win or loss title. Between
 * passes the boss idles at a fixed point.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.BoarMini;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.level.Bonus22;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.view.GameOver;

public class Boss22 extends BoarMini {

	public static final int DISAPPEARTIME = 1000;
	public static final int NEAR = 0, MIDDLE = 1, FAR = 2;
	
	boolean masukDariKiri, keluarKeKiri;
	int locationState;
	boolean isBlinking;
	BlinkModifier selfBlink;
	/**
	 * Set to 1050, 1001 or 990 when the start step for chance 3, 2 or 1 runs.
	 */
	int time=1000;
	/**
	 * Counts attack passes; notifShow shows results only once at least one pass has been queued.
	 */
	int turn=0;
	/**
	 * Fixed point; the entry and walking passes both start and end here.
	 */
	Point currentPosition = new Point(180, 100);
	boolean first = true;
	
	public Boss22(MaruAnimatedSprite mas, int health,Bonus22 level) {
		super(mas, health);
		
		this.level = level;
		
		healthbar.setVisible(false);
		
		// While isHit is false, resultShow writes "-.-" instead of a time.
		isHit=false; 
	}

	@Override
	public void onDead() {
		General.score += 3500;
		General.player.boom.boomCounter++;
		// Views are cleared before GameOver(2) is set as the next view and shown.
		MaruManager.clearViews();
		MaruManager.setNextView(new GameOver(2));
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
		
		// An empty queue starts a new pass, and the very first pass is the entry.
		if (!stillHasModifiers()) {Logcat.debug("onUpdate !stillHasModifiers");
			isBlinking = false;
			if (selfBlink != null) {
				selfBlink.stop();
			}
			clearModifiers();
			
			mas.setVisible(true);
			if(first)
			{
				showMasuk();
				Logcat.debug("masuk00");
				first=false;
				Logcat.debug("keluar00");
			}
			else if (level.animatedPool.isFullyRecharged() && level.schedule.inFreeTime()) {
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
	
	private void showWalking() {
		mas.setScale(1f);
		
		final Point dari = currentPosition;
		// Start and end are the same point, so yokiri is always true and the boss idles in place
		// for 1000 ms.
		final Point post1 = currentPosition;
		
		boolean yokiri = (post1.x <= dari.x);

		idle(1000, yokiri).blank(new Runnable() {
			
			@Override
			public void run() {
				currentPosition = post1;
			}
		});
	}
	private void showMasuk() {
		mas.setScale(1f);
		
		final Point dari = currentPosition;
		final Point post1 = currentPosition;
		boolean yokiri = (post1.x <= dari.x);

		// A move from the point to itself over 0 ms, queued ahead of the 1000 ms idle.
		move(dari, dari, 0, yokiri);
		idle(1000, yokiri).blank(new Runnable() {
			
			@Override
			public void run() {
				currentPosition = post1;
			}
		});
	}

	public void showAggressive() {
		mas.setScale(1f);
		
		final Point dari = currentPosition;
		final Point post1 = currentPosition;
		Logcat.debug("AA");
		boolean yokiri = (post1.x <= dari.x);
		
		move(dari, dari, 0, yokiri);
		
		// With no chances left, onDead runs at once and shows the game-over view.
		if(chance==0)
			onDead();
		
		// The player's timer is stopped and reset before the round's steps are queued.
		level.player.stop();
		level.player.reset();
		// Queue order is start title and chance highlight, prepare, hit window, then the result
		// write and chance decrement.
		startShow();
		prepare(3000, yokiri);
		hitRange(yokiri);
		Logcat.debug("BB");
		resultShow();
		turn++;
	}
	
	@Override
	public boolean hit(int amount) {
		final boolean isLastAnimating = mas.isAnimate();
		
		// Hits outside the open window are refused.
		if (!canBeHit) {Logcat.debug("Too fast!!");
			return false;
		}
		
		// The hurt frame is set before the queue check, so it shows even when the hit is then
		// refused.
		if (isFacingLeft) {
			mas.setFrame(22);
			mas.setAnimate(false);
		} else {
			mas.setFrame(33);
			mas.setAnimate(false);
		}
		
		if (modifierCounter >= modifierCount) {
			return false;
		}
		
		Logcat.debug("Modifier name : " + modifierList.get(modifierCounter).getName());
		
		// Hits during the steps named "Boar.blink" or "Boar.hintRange" remove 3 HP; any other step
		// removes amount.
		final boolean isCritical = (modifierList.get(modifierCounter).getName().equals("Boar.blink")
				|| modifierList.get(modifierCounter).getName().equals("Boar.hintRange"));

		int lifeLeft;
		if (isCritical) {
			lifeLeft = level.bossHealthBar.decreaseHP(3);
		} else {
			lifeLeft = level.bossHealthBar.decreaseHP(amount);
		}
		
		if (lifeLeft == 0) {
			SoundGallery.playSound(SoundGallery.boarHurt);
			Logcat.debug("You WIN!!!");
			// The final queued modifier is kept so it still runs after the 1500 ms pause that ends
			// in onDead.
			Modifier lastModifier = modifierList.get(modifierCount - 1);
			clearModifiers();

			addModifier(new IdleModifier(1500) {
				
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
		} else if (lifeLeft > 0) {
			SoundGallery.playSound(SoundGallery.boarHurt);
			
			// isHit makes the resultShow call in quicklyExitField write the player's elapsed time
			// instead of "-.-".
			isHit=true;
			canBeHit = false;
			quicklyExitField();
			Logcat.debug("Player Time: " + level.player.getElapsedTimeMilli());
			
			// A 2000 ms pause shows Title(2) as it starts. When it ends, the next step's
			// difference grows by 500, forced idling is cancelled and the results steps are
			// inserted.
			insertModifier(modifierCounter, new IdleModifier(2000) {
				
				@Override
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
					
					if (modifierCounter < modifierList.size()) {
						modifierList.get(modifierCounter).difference += 500;
					}
					cancelForceIdle();
					
					canBeHit = false;
					// For 3000 ms both times are shown. The panel is then hidden and a 2000 ms
					// step is appended: Title(3) when the player was faster, Title(4) when slower,
					// and no title on a tie.
					insertModifier(modifierCounter, new IdleModifier(3000) {
						
						@Override
						public void onStart() {
							level.result.setVisible(true);
							level.result.onDraw();
							level.pemainTulisan.setVisible(true);
							level.pemainTulisan.onDraw();
							level.pemain.setText(formatMillis(timeplaya), PaintGallery.playerFontSmall);
							level.pemain.setVisible(true);
							level.pemain.onDraw();
							level.lawanTulisan.setVisible(true);
							level.lawanTulisan.onDraw();
							level.lawan.setText(formatMillis(timenemy), PaintGallery.enemyFontSmall);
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
								
								@Override
								public void onStart() {
									if (timeplaya < timenemy) {
										level.schedule.registerSpecialAppear(0, new Runnable() {
											
											@Override
											public void run() {
												level.bossTitle = new Title(3);
											}
										});
									} else if (timeplaya > timenemy) {
										level.schedule.registerSpecialAppear(0, new Runnable() {
											
											@Override
											public void run() {
												level.bossTitle = new Title(4);
											}
										});
									}
								}

								@Override
								public void onFinish() {}
							});
						}
					});
					
					// An empty 2500 ms pause, inserted at the same index as the results step.
					insertModifier(modifierCounter, new IdleModifier(2500) {
						
						@Override
						public void onStart() {
							;
						}

						@Override
						public void onFinish() {
							
						}
					});
				}
			});
		}

		return true;
	}
	
	// Stops the round timers, records the player's time and jumps to the last modifier.
	private void quicklyExitField() {
		level.player.stop();
		level.enemy.reset();
		// timeplaya is read after the timer stops, so it holds the player's final time for the
		// round.
		timeplaya =level.player.getElapsedTimeMilli();
		resultShow();
		modifierCounter = modifierCount - 1;
	}
	
	private static String formatMillis(long millis) {
		long rem = millis % 1000;
		// Seconds, a dot, then milliseconds padded to three digits, e.g. 1234 gives "1.234", 1005
		// gives "1.005" and 50 gives "0.050".
		return Long.toString(millis / 1000) + "." + (rem < 10 ? "00" : rem < 100 ? "0" : "") + Long.toString(rem);
	}
	
	private void blinking() {
		selfBlink = new BlinkModifier(0, 0, 200, 3000);
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);

		isBlinking = true;
	}
	
	private void startShow()

	{
		// Title(0) is registered to appear at once.
		level.schedule.registerSpecialAppear(0, new Runnable() {
			
			@Override
			public void run() {
				level.bossTitle = new Title(0);
			}
		});
		
		// The active chance's label turns red when this blank step runs.
		if (chance==3) {
			blank(new Runnable() {
				
				@Override
				public void run() {
					time=1050;
					level.chance1.setText("Chance1:", PaintGallery.clockFontSmallRed);
					level.chance1.onDraw();
				}
			});
		} else if(chance==2) {
			blank(new Runnable() {
				
				@Override
				public void run() {
					time=1001;
					level.chance2.setText("Chance2:", PaintGallery.clockFontSmallRed);
					level.chance2.onDraw();
				}
			});
		} else if(chance==1) {
			blank(new Runnable() {
				
				@Override
				public void run() {
					time=990;
					level.chance3.setText("Chance3:", PaintGallery.clockFontSmallRed);
					
					level.chance3.onDraw();
				}
			});
		}
	}
	public void notifShow()
	{
		// isHit is cleared first, so the resultShow call below writes "-.-" into the current
		// chance slot.
		isHit=false;
		if (!isHit && turn>0) {
			
			insertModifier(modifierCounter, new IdleModifier(3000) {
				
				@Override
				public void onStart() {
					level.result.setVisible(true);
					level.result.onDraw();
					level.pemainTulisan.setVisible(true);
					level.pemainTulisan.onDraw();
					level.pemain.setText(formatMillis(timeplaya), PaintGallery.playerFontSmall);
					level.pemain.setVisible(true);
					level.pemain.onDraw();
					level.lawanTulisan.setVisible(true);
					level.lawanTulisan.onDraw();
					level.lawan.setText(formatMillis(timenemy), PaintGallery.enemyFontSmall);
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
						
						@Override
						public void onStart() {
							if (timeplaya < timenemy) {
								level.schedule.registerSpecialAppear(0, new Runnable() {
									
									@Override
									public void run() {
										level.bossTitle = new Title(3);
									}
								});
							} else if (timeplaya > timenemy) {
								level.schedule.registerSpecialAppear(0, new Runnable() {
									
									@Override
									public void run() {
										level.bossTitle = new Title(4);
									}
								});
							}
						}

						@Override
						public void onFinish() {}
					});
				}
			});
			
		}
		resultShow();
	}
	
	
	private void resultShow()
	{	
		// The time text for the current chance is set at once. The label's return to the normal
		// font and the chance decrement wait in a blank step until the queue reaches it, before
		// the next pass is chosen.
		if (chance==3) {
			if(isHit){
				level.time1.setText(formatMillis(this.level.player.getElapsedTimeMilli()), PaintGallery.clockFontSmall);
				}
			else{
				level.time1.setText("-.-", PaintGallery.clockFontSmall);
				}
			blank(new Runnable() {
				
				@Override
				public void run() {
					level.chance1.setText("Chance1:", PaintGallery.clockFontSmall);
					level.chance1.onDraw();
					chance--;
				}
			});
		} else if(chance==2) {
			if(isHit){
				level.time2.setText(formatMillis(this.level.player.getElapsedTimeMilli()), PaintGallery.clockFontSmall);
				}
			else{
				level.time2.setText("-.-", PaintGallery.clockFontSmall);
			}
			blank(new Runnable() {
				
				@Override
				public void run() {
					level.chance2.setText("Chance2:", PaintGallery.clockFontSmall);
					level.chance2.onDraw();
					chance--;
				}
			});
		} else if(chance==1) {
			if(isHit){
				level.time3.setText(formatMillis(this.level.player.getElapsedTimeMilli()), PaintGallery.clockFontSmall);
				}
			else{
				level.time3.setText("-.-", PaintGallery.clockFontSmall);
			}
			blank(new Runnable() {
				
				@Override
				public void run() {
					level.chance3.setText("Chance3:", PaintGallery.clockFontSmall);
					level.chance3.onDraw();
					chance--;
				}
			});
		}
		
	}
}
