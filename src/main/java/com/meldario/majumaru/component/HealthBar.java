/*
 * Shows a sprite's health as up to three colored cells above it, with extra lives stacking onto
 * the same cells. onUpdate must run before onDraw, as it lays out the bar from the sprite's
 * position and then the cells from the bar.
 */
package com.meldario.majumaru.component;

import android.graphics.RectF;

import com.meldario.majumaru.image.MaruAnimatedSprite;

public class HealthBar {

	MaruAnimatedSprite mas; //yang ditumpangi
	RectF destRect;
	HealthBarSingle[] cells;
	int healthCount;
	int healthCounter;
	boolean isVisible;
	
	public HealthBar(MaruAnimatedSprite masWahana, int count){
		// Must come before the cells are built, since their constructor reads this sprite's
		// height.
		setSprite(masWahana);
		destRect = new RectF();
		healthCount = count;
		healthCounter = count;
		isVisible = true;
		
		cells = new HealthBarSingle[healthCount >= 3 ? 3 : healthCount];
		for(int i = 0; i < count && i < 3; i++)
			cells[i] = new HealthBarSingle(this, i, cells.length);
		
		// Deals lives round-robin: a count of 7 gives the cells 3, 2 and 2.
		for(int i = 0, j = 0; i < count; i++, j++) {
			if(j == 3)
				j = 0;
			cells[j].addLife();
		}
	}
	
	public void setSprite(MaruAnimatedSprite mas){
		this.mas = mas;
	}
	
	public void onUpdate(){
		// A 64-pixel-tall sprite gives ratio 1, putting the bar 5 pixels above it and 4 pixels
		// high.
		float ratio = mas.getHeight() / 64.0f;
		
		destRect.left = mas.getX();
		destRect.top = mas.getY() - 5.0f * ratio;
		destRect.right = destRect.left + mas.getWidth();
		destRect.bottom = destRect.top + 4.0f * ratio;
		
		for(HealthBarSingle cell : cells) {
			cell.onUpdate();
		}
	}
	
	public void onDraw(){
		if(isVisible){
			for(HealthBarSingle cell : cells) {
				cell.onDraw();
			}
		}
	}
	
	public int getHealthCounter(){ return healthCounter; }
	
	public int getHealthCount(){
		return healthCount;
	}
	
	public int decreaseHealth() {
		if(healthCounter > 0){
			// Decrementing before % 3 takes the life dealt last: from 7 the counter becomes 6 and
			// cell 0 loses its third life.
			cells[--healthCounter % 3].clear();
			return healthCounter;
		} else
			return -1;
	}
	
	/* 
	 * Mengembalikan jumlah health Bar yang masih tersisa
	 */
	public int decreaseHealth(int amount) {
		while(healthCounter > 0 && amount-- > 0){
			cells[--healthCounter % 3].clear();
		}
		
		return healthCounter;
	}
	
	public float getLeft(){ return destRect.left; }
	
	public float getTop(){ return destRect.top; }
	
	public float getBottom(){ return destRect.bottom; }
	
	public float getRight(){ return destRect.right; }
	
	public float getScale(){ return mas.getScale(); }
	
	public void setVisible(boolean vis){ isVisible = vis; }
}
