/*
 * Runs a Runnable once or repeatedly at random times, driven by the frame clock through onUpdate.
 * When repeating, each delay window of minInterval plus 0–499 ms rolls percentChance; once
 * maxInterval passes without a run, a run is forced after an extra random 0–3999 ms. The first
 * onUpdate after construction or onReset only records the time.
 */
package com.meldario.majumaru.component;

import com.meldario.majumaru.General;
import com.meldario.majumaru.debug.Logcat;

import java.util.Random;

public class Event {
	
	//ringan counter
	boolean runOnce;
	
	//berat counter
	long idleTime;
	long lastUpdateTime;
	Random randomNumber = new Random(General.currentTimeMillis);
	int minInterval;
	int maxInterval;
	int percentChance;
	boolean everRun;
	
	Runnable runnable;
	int delayCounter;
	int delayCount;
	
	public Event(int min, int max, int percentChance, Runnable r){
		// Both bounds get a random 0–1999 ms once per object, so a min of 1000 becomes 1000 to
		// 2999.
		this.minInterval = randomNumber.nextInt(2000) + min;
		this.maxInterval = randomNumber.nextInt(2000) + max;
		this.percentChance = percentChance;
		this.runnable = r;
		onReset();
	}
	
	public Event(boolean runOnce, Runnable r){
		minInterval = 0;
		maxInterval = 0;
		percentChance = 100;
		runnable = r;
		this.runOnce = runOnce;
		onReset();
	}
	
	public void onReset(){
		lastUpdateTime = -1;
		idleTime = 0;
		randomNumber = new Random(General.currentTimeMillis);
		delayCounter = 0;
		//prepare first delay count too
		delayCount = minInterval + randomNumber.nextInt(500); //500 ms delay refresh time
		everRun = false;
	}
	
	public void onUpdate(){
		if(lastUpdateTime == -1)
			lastUpdateTime = General.currentTimeMillis;
		else if(runOnce){
			if(!everRun){
				runnable.run();
				everRun = true;
			}
		} else{
			long now = General.currentTimeMillis;
			idleTime += (now - lastUpdateTime);
			delayCounter += (now - lastUpdateTime);
			lastUpdateTime = now;
			
			if(delayCounter >= delayCount){
				
				// Subtracting keeps the overshoot: a 120 ms frame against a 100 ms window carries
				// 20 ms into the next one.
				delayCounter -= delayCount;
				delayCount = minInterval + randomNumber.nextInt(500);
				
				boolean randomPassed;
				
				if(idleTime < maxInterval){
					//kalau ini dipanggil berarti sudah sampai delay nya
					randomPassed = randomNumber.nextInt(100) < percentChance;
					if(randomPassed){
					//ketika run, baru di refreshuntuk yang berikutnya
						runnable.run();
						Logcat.debug("Runnable Run at : " +  General.currentTimeMillis);
						idleTime = 0;
					}
					
				} else{
					// The extra 0–3999 ms is drawn anew on every window check.
					if(idleTime >= maxInterval + randomNumber.nextInt(4000)){
						runnable.run();
						idleTime = 0;
					}
				}
			}
		}
	}
}
