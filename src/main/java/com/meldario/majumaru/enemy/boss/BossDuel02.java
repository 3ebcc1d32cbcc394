/*
 * Runs a timed reaction duel boss on a BonusDuel02 level, with rounds keyed on the inherited
 * chance counter, whose values 3, 2 and 1 select the first, second and third pair of round labels.
 * Whenever the modifier queue empties, onUpdate picks the next action: the entrance once, then
 * either an aggressive round, when the level's animated pool is recharged and its schedule is
 * free, or a plain idle. A round resets both level timers, queues title cards and attack phases
 * using a per-round delay, and writes that round's time label. A landed hit stops the timers,
 * compares the player's time with the enemy's time plus the delay, and queues a result panel and a
 * closing title.
 */
package com.meldario.majumaru.enemy.boss;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.KabutoDuel;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.level.BonusDuel02;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.view.GameOver;

public class BossDuel02 extends KabutoDuel {
	int turn = 0;
	public static final int MIDDLE = 1;
	public static final int FAR = 2;
	public static final int NEAR = 0;
	int locationState;
	Point currentPosition = new Point(180, 100);
	BlinkModifier selfBlink;
	boolean isBlinking;
	boolean keluarKeKiri;
	boolean masukDariKiri;
	/**
	 * Makes the entrance play only on the first empty queue.
	 */
	boolean first = true;
	/**
	 * Length in milliseconds of each idle step queued by showWalking and showMasuk.
	 */
	public static final int DISAPPEARTIME = 1000;
	/**
	 * Per-round delay in milliseconds, set by startShow to 990, 1000 or 800. It is used by the
	 * attack phases and added to the enemy's elapsed time when a hit is scored.
	 */
	int time;
	
	/**
	 * Life is shown through the level's bossHealthBar, so the inherited health bar stays hidden.
	 */
	public BossDuel02(MaruAnimatedSprite mas, int numLives,BonusDuel02 lv) {
		super(mas, numLives);
		level=lv;
		
		healthbar.setVisible(false);
		isHit=false;
		
	}
	
	@Override
	public void onDead() {
		// Awards score and bumps the player's boom counter, then replaces every view with the game
		// over screen.
		General.score+=3500;
		General.player.boom.boomCounter++;
		MaruManager.clearViews();
		MaruManager.setNextView(new GameOver(2));
		MaruManager.showNextView();
	}

	@Override
	public boolean isAlive() {
		// Life is judged by the level's boss health bar, not by the lives count passed to the
		// parent.
		return (level.bossHealthBar.getHP() > 0);
	}

	@Override
	public void onUpdate() {
		// The blink modifier is driven by hand here rather than through the modifier queue.
		if(isBlinking==true){
			Logcat.debug("onUpdate isBlinking");
			selfBlink.onUpdate();
		}
		
		// A new action is chosen only when the queue has run dry. Stopping the blink and clearing
		// modifiers first keeps leftovers from the previous action out of the next one.
		if(!stillHasModifiers()) {
			Logcat.debug("onUpdate !stillHasModifiers");
				//Select next action
				isBlinking=false;
				if(selfBlink!=null)
					selfBlink.stop();
				clearModifiers();
				mas.setVisible(true);
				if(first){
					showMasuk();
					Logcat.debug("masuk00");
					first = false;
					Logcat.debug("keluar00");
				}else{
				// If either condition fails, the boss idles for DISAPPEARTIME and the check
				// repeats when that idle ends.
				if(level.animatedPool.isFullyRecharged() && level.schedule.inFreeTime()){
					showAggressive();
					Logcat.debug("masuk11");
				} else {
					showWalking();;
					Logcat.debug("masuk22");
				}
			}
		}
		super.onUpdate();
		healthbar.onUpdate();
	}
	
	private void showWalking() {
		final boolean walkingFacingLeft;
		final Point post1;
		Point dari;
		
			// dari and post1 are the same Point, so the comparison always holds and the idle faces
			// left.
			dari= currentPosition;
			post1= currentPosition;
			
			if(post1.x<=dari.x)	{
				walkingFacingLeft = true;
			} else {
				walkingFacingLeft = false;
			}
			mas.setScale(1);
			// Queues an idle of DISAPPEARTIME ms, then a blank step that stores post1 back as
			// currentPosition.
			idle(DISAPPEARTIME, walkingFacingLeft).blank(new Runnable() {
				public void run() {
					currentPosition=post1;
				}
			});
		
	}
	
	private void showMasuk(){
		final boolean walkingFacingLeft;
		final Point post1;
		Point dari;
		
			dari= currentPosition;
			post1= currentPosition;
			
			if(post1.x<=dari.x)	{
				walkingFacingLeft = true;
			} else {
				walkingFacingLeft = false;
			}
			mas.setScale(1);
			
			// The entrance places the sprite at 120,100, the same spot each aggressive round uses.
			setPosition(120, 100);
			
			idle(DISAPPEARTIME, walkingFacingLeft).blank(new Runnable() {
				public void run() {
					currentPosition=post1;
				}
			});
		
	}
	

	public void showAggressive() {
		final boolean walkingFacingLeft;
		final Point post1;
		
		Point dari;
		mas.setScale(1);
		Logcat.debug("AA");
		
			dari= currentPosition;
			post1= currentPosition;
			if(post1.x<=dari.x)
				walkingFacingLeft = true;
			else
				walkingFacingLeft = false;
		
			setPosition(120, 100);
 
			// With chance at 0 the duel ends here, though the rest of this method still runs in
			// the same call.
			if(chance==0){
				onDead();
			}
			
			((BonusDuel02)level).player.stop();
			((BonusDuel02)level).player.reset();
			((BonusDuel02)level).enemy.stop();
			((BonusDuel02)level).enemy.reset();
			
			// startShow must come first, because it sets time before prepare and idleToHit read
			// it.
			startShow();
			
			prepare(time, walkingFacingLeft);
			idleToHit(time, walkingFacingLeft);
			hitRange(walkingFacingLeft);
			
			// isHit is cleared just before notifShow, so the round queues its Title(4) card and
			// shows "-:-" as the round's time.
			isHit=false;
			Logcat.debug("BB"); 
			
			notifShow();
			
			// The round is queued with the boss unhittable; hit refuses strikes while canBeHit is
			// false.
			canBeHit = false;
	}

/**
 * Queues a 2000 ms idle showing Title(0), then picks the round by chance. A value of 3 gives 990
 * ms with Chance1/time1, 2 gives 1000 ms with Chance2/time2, and 1 gives 800 ms with
 * Chance3/time3.
 */
private void startShow() {
		
		addModifier(new IdleModifier(2000){
			public void onStart(){
				level.schedule.registerSpecialAppear(0, new Runnable() {
					public void run() {
						level.bossTitle = new Title(0);
					}
				});
			}
			
			public void onFinish(){
				
			}
		});
		
		if(chance==3){
			// time is set now for the phases queued right after this call. It is set again when
			// the blank step runs.
			time=990;
			blank(new Runnable(){
				public void run(){
					time=990;
					// The active round's label turns red, and its time reads "-:-" until
					// resultShow writes a result.
					level.chance1.setText("Chance1:",PaintGallery.clockFontSmallRed);
					level.chance1.onDraw();
					level.time1.setText("-:-",PaintGallery.clockFontSmall);
				}
			});
		}else if(chance==2){
			time=1000;
			 blank(new Runnable(){
				 			 public void run(){
				 				time=1000;
					level.chance2.setText("Chance2:",PaintGallery.clockFontSmallRed);
					level.chance2.onDraw();
					level.time2.setText("-:-",PaintGallery.clockFontSmall);
				}
			});
		}else if(chance==1){
			time=800;
			blank(new Runnable(){
				public void run(){
					time=800;
					level.chance3.setText("Chance3:",PaintGallery.clockFontSmallRed);
					level.chance3.onDraw();
					level.time3.setText("-:-",PaintGallery.clockFontSmall);
				}
			});
		}
	
	}
	
	/**
	 * When isHit is false, queues a 1500 ms Title(4) card before the result step. It leaves isHit
	 * true afterwards.
	 */
	public void notifShow(){
		
		if(isHit==false){
			addModifier(new IdleModifier(1500){
				public void onStart(){
					level.schedule.registerSpecialAppear(0, new Runnable() {
						public void run() {
							level.bossTitle = new Title(4);
						}
					});
				         
				}
			
				public void onFinish(){
					
				}
			});
		}
		
		resultShow(); 
		
		
		isHit=true;
		
		
	}
	
	/**
	 * Writes the player's elapsed time into the label pair that chance selects, or "-:-" when
	 * isHit is false. It then queues a blank step that restores the label's normal font and
	 * decrements chance, which moves the next round to the next pair.
	 */
	private void resultShow(){
		if(chance==3){
			if(isHit==true){
				
				// The format is seconds, a colon, then hundredths. For example, 12345 ms gives
				// "1", "2", ":" and "34", so "12:34". 5070 ms has hundredths 7, which is below 10,
				// so the ":0" branch gives "05:07". The first digit is not taken mod 10, so 123456
				// ms prints "123:45".
				if((((BonusDuel02)level).player.getElapsedTimeMilli()%1000)/10 < 10){
					level.time1.setText(Long.toString(((BonusDuel02)level).player.getElapsedTimeMilli()/10000)+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()/1000)%10)+":0"+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()%1000)/10),PaintGallery.clockFontSmall);
				}else{
					level.time1.setText(Long.toString(((BonusDuel02)level).player.getElapsedTimeMilli()/10000)+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()/1000)%10)+":"+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()%1000)/10),PaintGallery.clockFontSmall);
				}
			}else{
				level.time1.setText("-:-",PaintGallery.clockFontSmall);
			}
			blank(new Runnable(){
				public void run(){
					level.chance1.setText("Chance1:",PaintGallery.clockFontSmall);
					level.chance1.onDraw();
					chance--;
				}
			});
		}else if(chance==2){
			if(isHit==true){
				
				if((((BonusDuel02)level).player.getElapsedTimeMilli()%1000)/10 < 10){
					level.time2.setText(Long.toString(((BonusDuel02)level).player.getElapsedTimeMilli()/10000)+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()/1000)%10)+":0"+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()%1000)/10),PaintGallery.clockFontSmall);
				}else{
					level.time2.setText(Long.toString(((BonusDuel02)level).player.getElapsedTimeMilli()/10000)+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()/1000)%10)+":"+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()%1000)/10),PaintGallery.clockFontSmall);
				}
			}else{
				level.time2.setText("-:-",PaintGallery.clockFontSmall);
			}
			blank(new Runnable(){
				public void run(){
					level.chance2.setText("Chance2:",PaintGallery.clockFontSmall);
					level.chance2.onDraw();
					chance--;
				}
			});
		}else if(chance==1){
			if(isHit==true){
				
				if((((BonusDuel02)level).player.getElapsedTimeMilli()%1000)/10 < 10){
					level.time3.setText(Long.toString(((BonusDuel02)level).player.getElapsedTimeMilli()/10000)+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()/1000)%10)+":0"+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()%1000)/10),PaintGallery.clockFontSmall);
				}else{
					level.time3.setText(Long.toString(((BonusDuel02)level).player.getElapsedTimeMilli()/10000)+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()/1000)%10)+":"+Long.toString((((BonusDuel02)level).player.getElapsedTimeMilli()%1000)/10),PaintGallery.clockFontSmall);
				}
			}else{
				level.time3.setText("-:-",PaintGallery.clockFontSmall);
			}
			blank(new Runnable(){
				public void run(){
					level.chance3.setText("Chance3:",PaintGallery.clockFontSmall);
					level.chance3.onDraw();
					chance--;
				}
			});
		}
	}

	/**
	 * Returns false while canBeHit is false or when no modifier is current. Otherwise it takes HP
	 * and returns true, whatever decreaseHP returns. Only a non-negative decreaseHP result scores
	 * the round and queues the result sequence.
	 */
	@Override
	public boolean hit(int dir) {
		
		// Saved before the sprite is frozen, so the first inserted idle can restore it.
		final boolean wasAnimating = mas.isAnimate();
		boolean hits=true;
		General.currentLevel.kombo.cancelCombo();
		if(canBeHit==false)	{
			Logcat.debug("Too fast!!");
			return false; // Too fast
		}
		// The frame is frozen before the queue check, so a strike refused there still leaves the
		// sprite frozen.
		if(isFacingLeft==true){
			mas.setFrame(22);
			mas.setAnimate(false);
		}else{
			mas.setFrame(33);
			mas.setAnimate(false);
		}
		if(modifierCounter>=modifierCount){
			return false;
		}
		Logcat.debug("Modifier name : " + modifierList.get(modifierCounter).getName());
		// Hits during these phases are critical
		if(modifierList.get(modifierCounter).getName().equals("Boar.blink") || 
				 modifierList.get(modifierCounter).getName().equals("Boar.hintRange")){
			// Hits during these two phases cost a fixed 3 HP instead of dir. dir is then reused to
			// hold decreaseHP's return value.
			dir = level.bossHealthBar.decreaseHP(3);
		} else{
			dir = level.bossHealthBar.decreaseHP(dir);
		}
		if(dir>=0){
			SoundGallery.playSound(SoundGallery.boarHurt);
			
			isHit=true;
			canBeHit = false;
			
			// Must run before the insert below, because it moves modifierCounter to the last
			// queued entry, where the 2000 ms Title(2) card is placed.
			quicklyExitField();
			Logcat.debug("Player Time: "+ ((BonusDuel02)level).player.getElapsedTimeMilli() );
			insertModifier(modifierCounter, new IdleModifier(2000){
				
				public void onStart(){
					
					level.schedule.registerSpecialAppear(0, new Runnable() {
						public void run() {
							level.bossTitle = new Title(2);
						}
					});
				}
				
				public void onFinish(){
					mas.setAnimate(wasAnimating);
					// Pushes the entry now at modifierCounter back by raising its difference by
					// 500.
					if(modifierCounter < modifierList.size()){
					 	modifierList.get(modifierCounter).difference += 500L;
				    }
					
					
					cancelForceIdle();
					canBeHit = false;
					
					// Inserted at the same index, so it runs next and shows both times in the same
					// format as resultShow.
					insertModifier(modifierCounter, new IdleModifier(3000){
						
						public void onStart(){
							level.result.setVisible(true);
							level.result.onDraw();
							level.pemainTulisan.setVisible(true);
							level.pemainTulisan.onDraw();
							if((timeplaya%1000)/10 < 10){
								level.pemain.setText(Long.toString(timeplaya/10000)+Long.toString((timeplaya/1000)%10)+":0"+Long.toString((timeplaya%1000)/10),PaintGallery.playerFontSmall);
							}else{
								level.pemain.setText(Long.toString(timeplaya/10000)+Long.toString((timeplaya/1000)%10)+":"+Long.toString((timeplaya%1000)/10),PaintGallery.playerFontSmall);
							}
							level.pemain.setVisible(true);
							level.pemain.onDraw();
							level.lawanTulisan.setVisible(true);
							level.lawanTulisan.onDraw();
							if((timenemy%1000)/10 < 10){
								level.lawan.setText(Long.toString(timenemy/10000)+Long.toString((timenemy/1000)%10)+":0"+Long.toString((timenemy%1000)/10),PaintGallery.enemyFontSmall);
							}else{
								level.lawan.setText(Long.toString(timenemy/10000)+Long.toString((timenemy/1000)%10)+":"+Long.toString((timenemy%1000)/10),PaintGallery.enemyFontSmall);
							}
							level.lawan.setVisible(true);
							level.lawan.onDraw();
						}
							
						public void onFinish(){
							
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

							
							// Shows Title(3) when the player's time is lower, Title(4) when it is
							// higher, and no title on a tie. For example, player 1100 ms against
							// enemy 200 ms plus a 990 ms delay, which is 1190, gives Title(3).
							addModifier(new IdleModifier((int)(2000)){
								public void onStart(){
									if((timeplaya < timenemy)){
										level.schedule.registerSpecialAppear(0, new Runnable() {
											public void run() {
												level.bossTitle = new Title(3);
											}
										});
									}else if((timeplaya > timenemy)){
										level.schedule.registerSpecialAppear(0, new Runnable() {
											public void run() {
												level.bossTitle = new Title(4);
											}
										});
									}
								}
								
								public void onFinish(){
									
								}
							});
							
						}
					});
					
				}
			});
		}
		
		return hits;
	}
	
	/**
	 * The player timer is stopped before it is read. The enemy reading, plus the round delay, is
	 * taken before that timer is stopped and reset. resultShow then writes the player's time,
	 * since hit has already set isHit.
	 */
	private void quicklyExitField(){
		((BonusDuel02)level).player.stop();
		timenemy=((BonusDuel02)level).enemy.getElapsedTimeMilli()+time;
		((BonusDuel02)level).enemy.stop();
		((BonusDuel02)level).enemy.reset();
		
		timeplaya=((BonusDuel02)level).player.getElapsedTimeMilli();

		resultShow();
		
		// Jumping to the last queued entry skips the round's remaining phases.
		modifierCounter=modifierCount-1;
	}
}
