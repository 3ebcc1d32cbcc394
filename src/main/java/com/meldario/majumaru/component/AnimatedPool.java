package com.meldario.majumaru.component;

import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.image.MaruAnimatedSprite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Keeps one generator sprite per kind and a queue of ready copies per kind. Kind IDs are handed
 * out in order from 0 and index both generators and stock.
 */
public class AnimatedPool {

	int growthNumber;
	int kindCounter;
	
	ArrayList<MaruAnimatedSprite> generators;
	ArrayList<Queue<MaruAnimatedSprite>> stock;

	public AnimatedPool(){
		growthNumber = 10;
		kindCounter = 0;
		//generators array to keep every animated sprite's generator kind, so we only need to instantiate
		//new animated sprite from the existing generator.
		//Initial capacity of 10 kinds.
		generators = new ArrayList<MaruAnimatedSprite>(10);
		
		//Stock contains each initial kinds stocks
		stock = new ArrayList<Queue<MaruAnimatedSprite>>();
	}
	
	//This method is called to notify the pool about the new kind of animated stuff
	public int setNewGenerator(MaruAnimatedSprite mas){
		
		Logcat.debug("|AnimatedPool.setNewGenerator| Adding new kind animated sprite");
		
		//Dynamically increase the number of animated kind
		if(kindCounter >= generators.size()){
			Logcat.info("|AnimatedPool.setNewGenerator| Exceeding maximal kindCount : " 
				+ generators.size() + "Adding capacity by " + growthNumber);
				for(int i=0; i < growthNumber; i++){
					generators.add(null);
				}
		}
				
		mas.kindID = kindCounter;
		generators.set(kindCounter, mas);
		stock.add(new LinkedList<MaruAnimatedSprite>());
		
		// Returns the kind ID the caller must pass to getNewAnimated. After onReset, IDs start
		// again at 0 and overwrite the old generators.
		return kindCounter++;
	}
	
	//Adds growthNumber new copies of the kind's generator to its stock
	private void generateMore(int kind){
		for(int i=0; i<growthNumber; i++){
			stock.get(kind).add(new MaruAnimatedSprite(generators.get(kind)));
		}
	}
	
	public MaruAnimatedSprite getNewAnimated(int kind){
		//Generate more if stock empty
		if(stock.get(kind).size() == 0){
			Logcat.error("|AnimatedPool.getNewAnimated| Stock Habis!");
			generateMore(kind);
		} 
			Logcat.debug("Stock kind " + kind + " with size : " + stock.get(kind).size());
		MaruAnimatedSprite mas = stock.get(kind).poll();
		mas.setPosition(1000, 1000);
		return mas;
	}
	
	public void recycleOldAnimated(MaruAnimatedSprite mas){
		mas.onReset();
		// mas.kindID must index an existing stock queue, or this throws.
		stock.get(mas.kindID).add(mas);
	}
	
	//Only appropriate to judge pool state during there is no new animated object generated
	//during this function run/scan
	public boolean isFullyRecharged(){
		boolean isFull = true;
		Iterator<Queue<MaruAnimatedSprite>> kindOfStock = stock.iterator();
		while(kindOfStock.hasNext()){
			// A stock counts as full when its size is a multiple of growthNumber, e.g. 20 is full
			// and 17 is not. An empty stock, or no kinds at all, also counts as full.
			if(kindOfStock.next().size() % growthNumber != 0){
				isFull = false;
				break;
			}
		}
		
		return isFull;
	}

	public void onReset() {
		kindCounter = 0;
		Iterator<Queue<MaruAnimatedSprite>> i = stock.iterator();
		while(i.hasNext()){
			i.next().clear();
		}
		// Generators are kept; only the queues are dropped, so setNewGenerator must run again
		// before onStart.
		stock.clear();		
	}

	public void onStart(){
		Logcat.debug("|AnimatedPool.generateMore| Generating " + growthNumber 
		+ " animated sprites for " + kindCounter + " kind counter");
		// Gives every registered kind its first growthNumber copies.
		for(int i=0; i<kindCounter; i++)
			generateMore(i);
	}
	
}
