/*
 * Drives a level-4 boss that keeps swooping to a target point, blinking and attacking, and that
 * ends the level once the shared boss health bar is empty. onUpdate starts a new showAggressive
 * chain whenever the previous chain is used up, the level's animated pool is fully recharged and
 * the schedule is in free time. currentPosition carries the boss's location between chains: each
 * chain starts from it, and a Runnable step updates it after the move. hit lowers
 * level.bossHealthBar, taking a fixed 3 HP while the blink step runs. After such a blink hit,
 * quicklyExitField drops the boss to y 280 and then sends it up to y -500.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.Kalong;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level4;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

public class Boss04 extends Kalong {
	 public static final int DISAPPEARTIME = 1000;
	public static final int NEAR=0;
	public static final int MIDDLE=1;
	public static final int FAR=2;
	boolean masukDariKiri;
	boolean keluarKeKiri;
	Level4 level;
	boolean isBlinking;
	int locationState;
	boolean canBeHit;
	BlinkModifier selfBlink;
	/**
	 * Last known point of the boss; it is read as the start of each move and changed only by
	 * Runnable steps once a move is done.
	 */
	Point currentPosition;

	public Boss04(MaruAnimatedSprite mas, int health, Level4 level) {
		super(mas, health);
		this.level = level;
		healthbar.setVisible(false);
		selfBlink = new BlinkModifier(0, 0, 0, 0);
		 // Starting point, taken from level.toleranX with (150, 30) and 100.
		 currentPosition=level.toleranX(new Point(150, 30),100);
	}

	@Override
	public void onDead() {
		// Awards 4100 and one boom, raises the saved maxlevel to 4 when it is lower (using fresh
		// stats when none could be read), then moves to the next view.
		General.score += 4100;// >naik level
		General.player.boom.boomCounter++;
		Bonus bonus = FileUtil.readBonusStat();
		if (bonus == null)
			bonus = new Bonus();
		if (bonus.maxlevel < 4)
			bonus.maxlevel = 4;
		FileUtil.writeBonusStat(bonus);
		MaruManager.showNextView();
	}

	@Override
	public boolean isAlive() {
		return level.bossHealthBar.getHP() > 0;
	}

	@Override
	public void onUpdate() {
		if (isBlinking) {
			Logcat.debug("onUpdate isBlinking");
			selfBlink.onUpdate();
		}
		if (!stillHasModifiers()) {
			if (level.animatedPool.isFullyRecharged()) {
				if (level.schedule.inFreeTime()) {
					Logcat.debug("onUpdate !stillHasModifiers");

					isBlinking = false;
					canBeHit = true;
					clearModifiers();
					mas.setVisible(true);
					if (selfBlink != null)
						selfBlink.stop();
					showAggressive();
				}
			}
		}
		super.onUpdate();
		healthbar.onUpdate();
	}

	private void showWalking() {
		mas.setScale(1f);
		Point post0=currentPosition;
		Point temp =level.toleranX(new Point(200, 30),150);
		// After a drop to y 280, the boss walks straight back to y 30 in the same column;
		// otherwise level.toleranX supplies the target from (200, 30).
		if(currentPosition.y==280){
			temp=new Point(currentPosition.x, 30);
		}
		final Point post1 = temp;
		boolean toLeft;
		
		// An equal x counts as facing left.
		if(post1.x<=post0.x){
			toLeft=true;
		}else{
			toLeft=false;
		}
		move(post0, post1, 1000, toLeft)
				.idle(1000, toLeft)
				.blank(new Runnable() {
					
					@Override
					public void run() {
						currentPosition=post1;
						
					}
				});
	}
	public void showAggressive() {
		mas.setScale(1f);
		Point post0 = currentPosition;
		Point temp =level.toleranX(new Point(200, 30),150);
		// After quicklyExitField the boss sits at y -500, so it returns straight down to y 30 at
		// the same x; from (180, -500) the target is (180, 30).
		if(currentPosition.y==-500){
			temp=new Point(currentPosition.x, 30);
		}
		final Point post1 = temp;
		boolean toLeft;
		if(post1.x<=post0.x){
			toLeft=true;
			
		}else{
			toLeft=false;
			
		}
		// The position is recorded right after the move, before the blink and melee, so a hit
		// during those steps exits from the new point.
		move(post0, post1, 1000, toLeft)
		.blank(new Runnable() {
			
			@Override
			public void run() {
				currentPosition=post1;
			}
		})
		.hintRange(0, 0)
		
		.blink(800, toLeft)
		.hitMelee(toLeft)
		.idle(1000, toLeft);
	}
	@Override
	public boolean hit(int difference) {
		boolean isLastAnimating = mas.isAnimate();
		if (!canBeHit)
			return false;
		if (isFacingLeft) {
			// Hit frames are 8 to 9 over 1000 when facing left and 20 to 21 over 500 otherwise;
			// they play even when the check below then returns false.
			mas.animate(1000, 8, 9);
		} else {
			mas.animate(500, 20, 21);
		}
		
		// Past the end of the chain there is no current step to classify.
		if (modifierCounter >= modifierCount) {
			return false;
		}

		// a hit during the blink phase takes a fixed 3 HP
		boolean isCritical = modifierList.get(modifierCounter).getName()
				.equals("Kalong.blink");
		int hp;
		if (isCritical) {
			hp = level.bossHealthBar.decreaseHP(3);
			SoundGallery.playSound(SoundGallery.kalongFall);
			Logcat.debug("Decrease 3");

		} else {
			Logcat.debug("Modifier name : "
					+ modifierList.get(modifierCounter).getName());
			hp = level.bossHealthBar.decreaseHP(difference);

		}
		if (hp == 0) {
			SoundGallery.playSound(SoundGallery.kalongFall);

			// The last queued step is kept and re-added after the 500 ms idle whose finish calls
			// onDead.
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
			// Every non-lethal hit inserts a 500 ms pause before the current step; only a critical
			// hit also drops the boss out of the field and reschedules the next appearance.
			insertModifier(modifierCounter, new IdleModifier(500) {

				@Override
				public void onFinish() {
					mas.setAnimate(isLastAnimating);
					if (modifierCounter < modifierList.size())
						modifierList.get(modifierCounter).difference += 500;

					cancelForceIdle();
					Logcat.debug("before : " + modifierCounter);
					if (isCritical) {
						quicklyExitField();

						level.schedule.registerAppearRelativeTime(1000, 2000, 4000,
								6000,
								7000, 8500, 10000);

					}
					Logcat.debug("after : " + modifierCounter);
				}

			});
			canBeHit = false;
		}

		return true;
	}

	private void quicklyExitField() {

		clearModifiers();
		// Frames below 12 count as facing left: frame 9 gives left and frame 20 gives right.
		boolean toLeft = mas.getFrameNumber()<12? true : false;

		// Drops to y 280 without animation, idles, records that point, then rises to y -500 and
		// records it, which showAggressive checks for.
		moveWithoutAnimate(currentPosition,
				new Point(currentPosition.x, 280),
				1000, toLeft
				);

				idle(DISAPPEARTIME, toLeft);
				 blank(new Runnable() {
					
					@Override
					public void run() {
						currentPosition=new Point(currentPosition.x, 280);
					}
				});
				move(new Point(currentPosition.x, 280),
						new Point(currentPosition.x, -500),
						1000,
						toLeft).blank(new Runnable() {
							
							@Override
							public void run() {
								currentPosition=new Point(currentPosition.x, -500);
							}
						});
	}

	// selfBlinking
	private void blinking() {

		selfBlink = new BlinkModifier(0, 0, 200, 3000);
		selfBlink.selfBlinking();
		selfBlink.setTargetSprite(this);
		isBlinking = true;
	}
}
