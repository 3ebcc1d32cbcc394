/*
 * Keeps an ordered list of moving objects, updating all of them each frame but drawing only those
 * that are Enemy instances. getMovingObjects returns the list itself, so changes made through it
 * affect the layer.
 */
package com.meldario.majumaru.component;

import com.meldario.majumaru.enemy.Enemy;
import com.meldario.majumaru.enemy.MovingObject;

import java.util.ArrayList;

public class Layer  {
	
	ArrayList<MovingObject> myLayer;
	
	public Layer(){
		myLayer = new ArrayList<MovingObject>();
	}
		
	public void onDraw(){
		for(int i=0; i<myLayer.size(); i++){
			MovingObject people = myLayer.get(i);
			if( people instanceof Enemy){
				people.onDraw();
			}
		}
	}
	
	public void onUpdate(){
		for(int i=0; i<myLayer.size(); i++){
			MovingObject people = myLayer.get(i);
			people.onUpdate();
		}
	}
	
	public void onReset(){
		myLayer.clear();
	}
	
	/**
	 * Removes the first equal element; an int argument selects remove(int) and removes by index
	 * instead.
	 */
	public void remove(Object idx){
		myLayer.remove(idx);
	}
	
	public MovingObject remove(int idx) {
		return myLayer.remove(idx);
	}
	
	public void add(MovingObject moject){
		myLayer.add(moject);
	}
	
	//Jumlah MovingObject pada layer ini
	public int size(){return myLayer.size();}
	
	public MovingObject get(int i){
		return myLayer.get(i);
	}
	
	public ArrayList<MovingObject> getMovingObjects() {
		return myLayer;
	}
	
	public void addFirst(MovingObject people){
		myLayer.add(0, people);
	}
}
