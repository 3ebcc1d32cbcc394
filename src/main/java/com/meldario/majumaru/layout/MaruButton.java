/*
 * Holds a two-state button. action() runs the optional Runnable and switches to the clicked
 * bitmap, which onDraw() shows for one frame before it resets to the normal one.
 */
package com.meldario.majumaru.layout;

import com.meldario.majumaru.image.MaruBitmap;

public class MaruButton {
	MaruBitmap normal, clicked;
	Runnable action;
	boolean isClicked;
	
	public MaruButton(MaruBitmap normal, MaruBitmap clicked, Runnable action) {
		this.normal = normal;
		this.clicked = clicked;
		this.action = action;
		onReset();
	} 
	
	/**
	 * Hit testing uses only the normal bitmap's bounds, and setPosition keeps both bitmaps
	 * aligned.
	 */
	public boolean isInside(int x, int y) {
		return normal.isInside(x, y);
	}
	
	public void action() {
		if(action != null) action.run();
		isClicked = true;
		normal.setVisible(false);
		clicked.setVisible(true);
	}
	
	public void onUpdate() {
		
	}
	
	public void onDraw() {
		if(isClicked) {
			clicked.onDraw();
			onReset();
		} else {
			normal.onDraw();
		}
	}
	
	public void onReset() {
		isClicked = false;
		clicked.setVisible(false);
		normal.setVisible(true);		
	}

	public void setPosition(int x, int y) {
		normal.setPosition(x, y);
		clicked.setPosition(x, y);
	}
}
