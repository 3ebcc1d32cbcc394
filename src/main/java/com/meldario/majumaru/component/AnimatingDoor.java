/*
 * Keeps a two-frame door animating while open requests are pending, and shows its first frame
 * again once they all expire. openDoor starts the animation and queues an expiry time; onUpdate,
 * run each frame, drops expired times and closes the door when none are left. The two flags keep
 * the animate and close calls from repeating on every frame.
 */
package com.meldario.majumaru.component;

import com.meldario.majumaru.General;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;

import java.util.LinkedList;
import java.util.Queue;

public class AnimatingDoor {

	MovingObject doorObject;
	int animatingInterval;
	boolean isOpeningDoor;
	boolean isClosingDoor;
	Queue<Long> requestOpenDoor;
	
	
	/**
	 * Gunakan ini kalau frame doorObject cuma dua,
	 * buka dan tutup
	 * @param movingObjectDoor pake moving object biar gampang
	 * @param interval interval animating dan interval frame untuk jadi animating door
	 */
	public AnimatingDoor(MovingObject movingObjectDoor, int interval) {
		doorObject = movingObjectDoor;
		animatingInterval = interval;
		requestOpenDoor = new LinkedList<Long>();
	}


	public void onUpdate() {
		doorObject.onUpdate();
		
		long currentTime = General.currentTimeMillis;
		// Drops expired entries from the head only, so the door stays open while the oldest queued
		// request is still unexpired.
		while(!requestOpenDoor.isEmpty() &&
				requestOpenDoor.peek() < currentTime)
			requestOpenDoor.poll();
		
		if(!isClosingDoor && requestOpenDoor.isEmpty()){
			isClosingDoor = true;
			isOpeningDoor = false;
			closeDoor();
		}
	}
	
	public void openDoor(long openTime) {
		Logcat.debug("|openDoor()|");
		// A repeated open skips restarting the animation but still queues its own expiry,
		// extending how long the door stays open.
		if(!isOpeningDoor){
			isOpeningDoor = true;
			isClosingDoor = false;
			Logcat.debug("|animate()|");
			doorObject.mas.animate(animatingInterval);
		} 
		requestToOpenDoor(System.currentTimeMillis()+openTime);
	}
	
	public void closeDoor() {
		Logcat.debug("|closeDoor()|");
		isOpeningDoor = false;
		isClosingDoor = true;
		doorObject.mas.setFrame(0);
		doorObject.mas.setAnimate(false);
	}
	
	public void requestToOpenDoor(long timeStamp) {
		requestOpenDoor.add(timeStamp);
	}
	
	public void onDraw() {
		doorObject.onDraw();
	}
	
	public void onReset() {
		requestOpenDoor.clear();
		isOpeningDoor = false;
		isClosingDoor = true;
		closeDoor();
	}

	public void setPosition(int x, int y) {
		doorObject.mas.setPosition(x, y);
	}
	
}
