/*
 * Draws a boss health bar in the canvas's top-left corner, 20 pixels wide per hit point, as a
 * green fill over a white backing. instantiate creates both rectangles, so it must run before
 * decreaseHP or onDraw.
 */
package com.meldario.majumaru.component;

import android.graphics.Rect;

import com.meldario.majumaru.General;
import com.meldario.majumaru.gallery.PaintGallery;

public class BossHealthBar {

	Rect backsideRect;
	Rect insideRect;
	int maxHP;
	int currentHP;
	boolean isVisible = false;
	
	public BossHealthBar() {
		//do nothing
	}
	
	public void instantiate(int hp) {
		maxHP = hp;
		currentHP = hp;
		// For hp 5 the backing spans x 10 to 102 and the fill spans 12 to 100.
		backsideRect = new Rect(10, 10, hp * 20 + 2, 25);
		insideRect = new Rect(12, 12, currentHP * 20, 23);
		isVisible = true;
	}
	
	public void instantiate(int hp, boolean visibleAwal) {
		maxHP = hp;
		currentHP = hp;
		backsideRect = new Rect(10, 10, hp * 20 + 2, 25);
		insideRect = new Rect(12, 12, currentHP * 20, 23);
		isVisible = visibleAwal;
	}
	
	public int decreaseHP(int amount) {
		boolean udahMati = currentHP <= 0;
		if(udahMati)
			return -1;
		
		currentHP -= amount;
		if(currentHP < 0)
			currentHP = 0;
		
		insideRect.right = currentHP * 20;
		
		// At zero HP right would be 0, left of the fill's left edge, so it is set to left to give
		// an empty bar.
		if(insideRect.right == 0)
			insideRect.right = insideRect.left;
		
		return currentHP;
	}
	
	public void onDraw() {
		if(isVisible) {
			General.canvas.drawRect(backsideRect, PaintGallery.whiteSoftPaint);
			General.canvas.drawRect(insideRect, PaintGallery.greenSolidPaint);
		}
	}
	
	public void setVisible(boolean value) {
		this.isVisible = value;
	}
	
	public int getHP() {
		return currentHP;
	}
}
