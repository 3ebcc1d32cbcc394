package com.meldario.majumaru;

import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.SoundGallery;

public class MaruSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public MaruSurfaceView(MaruActivity maruActivity){
        super(maruActivity);
        General.maruSurfaceView = this;
        General.maruManager = new MaruManager(maruActivity);
        General.density = getResources().getDisplayMetrics().density;
        Display d =  maruActivity.getWindowManager().getDefaultDisplay();
        General.screenWidth = d.getWidth();
        General.screenHeight = d.getHeight();
        // Design size is 480x320. An 800x480 screen gives widthRatio 1.667 and heightRatio 1.5, so
        // the two axes can scale differently.
        General.widthRatio = General.screenWidth/480f;
        General.heightRatio = General.screenHeight/320f;
        General.isFinish = false;
        // Runs after the metrics are set, so the first view's initialize can use them.
        initialize();
        getHolder().addCallback(this);
    }
    
    public void initialize(){
        General.maruManager.initialize();
    }
    
    public void onUpdate(){
        General.maruManager.onUpdate();
    }
    
    public void onDraw(){
        // Scale from the 480x320 design resolution to the screen
        General.canvas.scale(General.widthRatio,General.heightRatio);
        General.maruManager.onDraw();
    }
    
    public boolean onTouchEvent(final MotionEvent event){
        // Each event is handled on its own new thread, concurrently with the render loop, using a
        // copy of the event, as the system recycles the event once this returns. A handler may wait
        // in setPauseTrue for the loop to finish a frame, so it shares no lock with the loop. The
        // null check covers events that arrive after onDestroy.
        final MotionEvent copy = MotionEvent.obtain(event);
        Thread t = new Thread(new Runnable() {
            public void run(){
                try {
                    if (General.maruManager != null){
                        General.maruManager.onDown(copy);
                    }
                } finally {
                    copy.recycle();
                }
            }
        });
        t.start();
        return true;
    }
    
    public void surfaceChanged(SurfaceHolder sh, int i, int j, int k){}
    public void surfaceCreated(SurfaceHolder sh){
        Logcat.debug("|MaruSurfaceView.surfaceCreated|");
        SoundGallery.resumeMusic();
        // A Thread cannot be started twice, so a finished loop is replaced with a new one.
        if (General.maruThread == null || !General.maruThread.isAlive()){
            General.maruThread = new MaruThread(this);
        }
        if (!General.maruThread.isRunning()){
            General.maruThread.setRunning(true);
            General.maruThread.start();
        }
    }
    public void surfaceDestroyed(SurfaceHolder sh){}
}
