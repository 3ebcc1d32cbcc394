/*
 * Holds bitmaps, duplicates allowed, and drags them vertically with touch moves. tempY parallels
 * the bitmap list with the touch Y last seen for each, so every add and remove changes both lists
 * at the same index.
 */
package com.meldario.majumaru.component;

import android.view.MotionEvent;

import com.meldario.majumaru.image.MaruBitmap;

import java.util.ArrayList;

//Menampung bitmap, asumsi boleh duplikat bitmap
public class GroupBitmap {

	private ArrayList<MaruBitmap> myGroup;
	private ArrayList<Integer> tempY;
	
	public GroupBitmap(){ 
		myGroup = new ArrayList<MaruBitmap>();
		tempY = new ArrayList<Integer>();
	}
	
	public void onReset(){ myGroup.clear(); tempY.clear(); }
	
	public void add(MaruBitmap mbit){ myGroup.add(mbit); tempY.add(0); }
	
	public void remove(int i){ myGroup.remove(i); tempY.remove(i); }
	
	public void clear(){ myGroup.clear(); tempY.clear(); }
	
	public int size(){ return myGroup.size(); }
	
	public void addFirst(MaruBitmap people){ 
		myGroup.add(0, people); 
		tempY.add(0, 0);
	}
	
	public void onEventMotion(MotionEvent event){
		
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			for(int i = 0; i < myGroup.size() - 1; i++){
				// Shifts by the finger's travel: last Y 300 and now 280 moves the bitmap up 20.
				myGroup.get(i).setPosition(myGroup.get(i).getX(), myGroup.get(i).getY()-(tempY.get(i)-event.getY()));
				tempY.set(i, (int)event.getY());
			}
		} else if(event.getAction() == MotionEvent.ACTION_DOWN){
			for(int i = 0; i < myGroup.size() - 1; i++){
				tempY.set(i, (int)event.getY());
			}
		}  
	}
}
