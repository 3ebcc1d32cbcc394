/*
 * Bundles the player's HP bar and bomb button, forwarding updates, drawing and touches to them,
 * and switches to the game-over view once the HP bar reports death.
 */
package com.meldario.majumaru.player;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.view.GameOver;

public class Player {

	public Life life = new Life();
	public Boom boom = new Boom();
	boolean isDead;

	public void loadImages() {
		// Rebuilds both parts with their images, carrying over the HP and bomb count of the
		// previous instances.
		life =  new Life(life.hpGreenCounter);
		boom = new Boom(boom.boomCounter);
	}

	public void decreaseLife(int w) {
		General.tidakKenaPukulSamaSekali = false;
		General.currentLevel.kombo.cancelCombo();
		life.decreaseLife(w);
		testDead();
	}
	
	public void testDead() {
		// The isDead flag makes the view switch happen only once, although both this method and
		// the HP bar's animation end call it.
		if (life.isDead() && !isDead) {
			isDead = true;
			
			MaruManager.clearViews();
			MaruManager.setNextView(new GameOver(General.currentLevel.getCurrentLevel()));
			MaruManager.showNextView();
		}
		
	}
	
	public void setLife(int l) {
		life.setLife(l);
	}

	public void onUpdate() {
		if(isDead) return;
		life.onUpdate();
		boom.onUpdate();
	}

	public void onDraw() {
		if(isDead) return;
		life.onDraw();
		boom.onDraw();
	}

	public void increaseLife(int mount) {
		life.increaseLife(mount);
	}

	public boolean doBoom(int tX, int tY) {
		return boom.doBoom(tX, tY);
	}
	
	public int getLife() {
		return life.getLife();
	}
}
