/*
 * Runs the render loop: while running and not paused, each pass locks the surface's canvas into
 * General.canvas, stamps the frame time, updates and draws the current view, then posts the
 * canvas; while paused it sleeps in 200 ms steps. setPauseTrue and MaruManager's show methods
 * pause and unpause it from other threads through the volatile flags.
 */
package com.meldario.majumaru;

public class MaruThread extends Thread{
    private volatile boolean isRunning = false;
    private MaruSurfaceView surfaceView;
    public volatile boolean isPaused = false;
    volatile boolean doPause; 
    
    public MaruThread(MaruSurfaceView panel){
        this.surfaceView = panel;
    }
    
    public void setRunning(boolean run){
        isRunning = run;
    }
    
    public boolean isRunning(){
        return isRunning;
    }
    
    public void run(){
        while (isRunning){
            General.canvas = null;
            try {
                if (!isPaused){
                    General.canvas = surfaceView.getHolder().lockCanvas(null);
                    // lockCanvas gives null while the surface is not ready; the frame is then
                    // skipped, and the finally block posts only a canvas that was locked.
                    if (General.canvas != null){
                        synchronized (surfaceView.getHolder()){
                            General.currentTimeMillis = System.currentTimeMillis() - General.differences;
                            surfaceView.onUpdate();
                            surfaceView.onDraw();
                            // The pause request is honoured only after a complete frame has been
                            // drawn.
                            if (doPause){
                                isPaused = true;
                            }
                        }
                    }
                } else {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                if (General.canvas != null){
                    surfaceView.getHolder().unlockCanvasAndPost(General.canvas);
                }
                General.canvas = null;             
            }
        }
    }
    
    public void setPauseTrue(){
        // Wait until the render loop has finished a frame and paused itself
        while (!isPaused){
            doPause = true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared so the loop does not pause again at once when a show call unpauses it.
        doPause = false;
    }
}
