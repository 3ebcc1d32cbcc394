/*
 * Splash screen that draws nothing for about a second, then clears to black, then hands over to
 * the next view about a second later.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;

public class SplashView extends View {

    boolean firstDraw, once;
    boolean gambarItem;

    @Override
    public void initialize() {
        // onDraw only starts its timer thread while this is true, so initialize must run before
        // the first draw.
        firstDraw = true;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onDraw() {
        if (gambarItem) {
            General.canvas.drawColor(Color.BLACK);
        }
        if (firstDraw) {
            // The waits run on a separate thread so onDraw returns at once; the first draw call
            // that sees gambarItem set starts clearing the canvas to black.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    gambarItem = true;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MaruManager.showNextView();
                }
            });
            thread.start();
            firstDraw = false;
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDown(MotionEvent event) {
    }

}
