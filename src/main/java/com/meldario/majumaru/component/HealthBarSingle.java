/*
 * Lays out and draws one cell of a HealthBar, a third of the bar's width at its index, colored by
 * how many lives it holds. It reads the bar's rectangle in onUpdate, so the bar must be updated
 * first; onDraw paints a white frame and then an inset colored fill.
 */
package com.meldario.majumaru.component;

import android.graphics.Paint;
import android.graphics.RectF;

import com.meldario.majumaru.General;
import com.meldario.majumaru.gallery.PaintGallery;

public class HealthBarSingle {

	RectF destRect;
	RectF smallerDestRect;
	HealthBar healthBar; //yang ditumpangi
	Paint healthPaint;
	int life;
	int index;
	int jumlahHealthBarSingle;
	
	//ini biar ndak pas mepet bingkai, kecil sedikit utk inner cell
	float ratio;
	
	public HealthBarSingle(HealthBar hb, int index, int jumlah){
		healthBar = hb;
		this.index = index;
		this.jumlahHealthBarSingle = jumlah;
		healthPaint = new Paint();
		healthPaint.setAntiAlias(true);
		
		destRect = new RectF();
		smallerDestRect = new RectF();
		// Set once from the sprite's height, so the inset does not follow later size changes,
		// unlike the bar, which rereads the height each update.
		ratio = healthBar.mas.getHeight() / 64.0f;
	}
	
	public void addLife(){ life++; setColor(); }
	
	public void onUpdate(){
		
		float left = healthBar.getLeft();
		float top = healthBar.getTop();
		float bottom = healthBar.getBottom();
		float right = healthBar.getRight();
		
		float width = right - left;
		float one_third_width = width / 3.0f;
		float height = bottom - top;
		
		// Center the cells when there are fewer than three
		float geser = (3 - jumlahHealthBarSingle) * (one_third_width / 2.0f);
		// Two cells shift by half a third, one cell by a full third, centering them; three cells
		// shift by zero.
		left += geser;
		right += geser;
		
		destRect.left = left + index * one_third_width;
		destRect.right = destRect.left + one_third_width;
		destRect.top = top;
		destRect.bottom = bottom;
	}
	
	public void onDraw(){
		
		//White frame behind the cell
		General.canvas.drawRect(destRect, PaintGallery.whiteSoftPaint);
		
		smallerDestRect.left = destRect.left + ratio;
		smallerDestRect.top = destRect.top + ratio;
		smallerDestRect.right = destRect.right - ratio;
		smallerDestRect.bottom = destRect.bottom - ratio;
		General.canvas.drawRect(smallerDestRect, healthPaint);
	}
	
	public void setColor(){
		
		
		// Lives above 5 hit the default and keep the previous color.
		switch(life){
		case 0 : healthPaint.setARGB(100, 0, 0, 0); return; //ini sebenarnya seharusnya invisible aja
		case 1 : healthPaint.setARGB(180, 255, 0, 0); return; //merah
		case 2 : healthPaint.setARGB(180, 0, 255, 0); return; //ijo
		case 3 : healthPaint.setARGB(180, 0, 0, 255); return; //biru
		case 4 : healthPaint.setARGB(180, 255, 255, 0); return; //kuning
		case 5 : healthPaint.setARGB(180, 255, 255, 255); return; //putih
		default : return;
		}
	}

	public void clear() {
		life--;
		setColor();
	}
	
}
