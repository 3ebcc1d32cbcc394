package com.meldario.majumaru.view;

import android.view.MotionEvent;

/**
 * Each screen implements all five hooks. onDown gets the raw MotionEvent, so each subclass scales
 * touch coordinates itself.
 */
public abstract class View {
    
    /**
     * Initialize stuff of this view.
     */
    public abstract void initialize();
    
    /**
     * Game logic.
     */
    public abstract void onUpdate();
    
    /**
     * Draw method of this view.
     */
    public abstract void onDraw();
    
    /**
     * Reset method to freshen everything up
     */
    public abstract void onReset();
    
    /**
     * Handle touch event-down event.
     */
    public abstract void onDown(MotionEvent event);
    
}
