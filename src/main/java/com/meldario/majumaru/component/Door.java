/*
 * Slides a door between its closed and open positions with move modifiers, keeping it in the given
 * layer only while a move runs. openDoor starts an opening move and queues an expiry time;
 * onUpdate drops expired times and, when none remain and no move is marked in progress, starts
 * closing. openDoor's callback runs when its opening move finishes, or at once if no move is
 * started.
 */
package com.meldario.majumaru.component;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.LinkedList;
import java.util.Queue;

public class Door {

	MovingObject doorObject;
	/*
	 * Layer the door object is added to while it moves.
	 * Removing from the layer always removes the first element
	 * equal to the passed object.
	 */
	Layer layer;
	int openCloseDuration;
	private final Point openPosition;
	private final Point closePosition;
	boolean isOpeningDoor;
	boolean isClosingDoor;
	Queue<Long> requestOpenDoor;
	
	public Door(MovingObject movingObjectDoor, Layer layer, Point openPosition, Point closePosition, int openCloseDuration) {
		this.doorObject = movingObjectDoor;
		this.layer = layer;
		this.openPosition = openPosition;
		this.closePosition = closePosition;
		this.openCloseDuration = openCloseDuration;
		requestOpenDoor = new LinkedList<Long>();
	}


	public void onUpdate() {
		long currentTime = General.currentTimeMillis;
		while(!requestOpenDoor.isEmpty() &&
				requestOpenDoor.peek() < currentTime)
			requestOpenDoor.poll();
		
		// isClosingDoor stays true after the close finishes and is cleared only when an opening
		// move ends, so each close starts only once.
		if(!isOpeningDoor && !isClosingDoor && requestOpenDoor.isEmpty()){
			isClosingDoor = true;
			this.closeDoor();
		}
	}
	
	public void openDoor(long openTime, final Runnable runnable) {
		if(!isOpeningDoor && requestOpenDoor.isEmpty()){
			isOpeningDoor = true;
			Point from = closePosition; // Start from the closed position by default
			// Opening during or after a close drops the close modifier and starts from the door's
			// current spot, so the door does not jump.
			if(isClosingDoor){
				layer.remove(doorObject);
				doorObject.clearModifiers();
				from = new Point(doorObject.getX(), doorObject.getY());
			}
			final Point dari = from;
			final Point ke = openPosition;
			// The opening move always takes 500 ms; openCloseDuration only sets the closing move's
			// length.
			doorObject.addModifier(new  MoveModifier(dari, ke, 500){
				@Override
				public void onFinish(){
					if(runnable != null)
						runnable.run();
					layer.remove(doorObject);
					isOpeningDoor = false;
					isClosingDoor = false;
				}
			});
			layer.add(doorObject);
		} else if(runnable != null)
			runnable.run();
		requestToOpenDoor(General.currentTimeMillis+openTime);
	}
	
	public void closeDoor() {
		doorObject.clearModifiers();
		doorObject.addModifier(new  MoveModifier(openPosition, closePosition, openCloseDuration){
			@Override
			public void onFinish(){
				layer.remove(doorObject);
			}
		});
		layer.add(doorObject);
		//The door keeps closing until the move finishes
	}
	
	public void requestToOpenDoor(long timeStamp) {
		requestOpenDoor.add(timeStamp);
	}
	
	public void onDraw() {
		doorObject.onDraw();
	}
	
	public void onReset() {
		doorObject.setPosition(closePosition);
		requestOpenDoor.clear();
		isOpeningDoor = false;
		isClosingDoor = true;
	}
}
