/*
 * Wraps a GameManager built for the given level and forwards each View lifecycle call to it
 * unchanged.
 */
package com.meldario.majumaru.view;

import android.view.MotionEvent;

import com.meldario.majumaru.game.GameManager;
import com.meldario.majumaru.level.Level;

public class GameView extends View {
	GameManager gameManager;
	
	public GameView(Level currentLevel) {
		// Built in the constructor, so the manager exists before initialize is called.
		gameManager=new GameManager(currentLevel);
	}

	@Override
	public void initialize() {
		gameManager.initialize();
	}

	@Override
	public void onDraw() {
		gameManager.onDraw();
	}

	@Override
	public void onUpdate() {
		gameManager.onUpdate();
	}

	@Override
	public void onReset() {
		gameManager.onReset();
	}

	@Override
	public void onDown(MotionEvent event) {
		gameManager.onDown(event);
	}

}
