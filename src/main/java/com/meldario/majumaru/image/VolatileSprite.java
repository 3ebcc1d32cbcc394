/*
 * Fades a MaruBitmap out over lifeTime milliseconds. onUpdate adds elapsed time and sets its own
 * Paint's alpha from the time left, and onDraw draws with that Paint. Once the lifetime is used
 * up, the bitmap is hidden and isFinish reports true.
 */
package com.meldario.majumaru.image;

import android.graphics.Paint;

public class VolatileSprite {
    long timeCounter;
    long lifeTime;
    MaruBitmap bitmap;
    Paint paint;
    boolean isFinish;

    public VolatileSprite(MaruBitmap bitmap, long lifeTime) {
        this.bitmap = bitmap;
        this.lifeTime = lifeTime;
        this.paint = new Paint();
        this.paint.setAlpha(255);
        this.paint.setAntiAlias(false);
    }

    public void onUpdate(long milliSecondElapsed) {
        timeCounter += milliSecondElapsed;
        if (timeCounter >= lifeTime) {
            this.isFinish = true;
            timeCounter = lifeTime;
            this.bitmap.setVisible(false);
        }
        // Example: with a lifeTime of 1000, after 250 ms the alpha is 191; at the end it is
        // clamped to 0.
        paint.setAlpha((int)(255 * ((float)(lifeTime - timeCounter)/lifeTime)));
    }

    public void onDraw() {
        this.bitmap.onDraw(paint);
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setPosition(float x, float y) {
        this.bitmap.setPosition(x, y);
    }
}
