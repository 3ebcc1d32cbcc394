/*
 * Plays frame animations from a sprite sheet laid out as jumlahBaris rows by jumlahKolom columns,
 * drawing one cell of the bitmap at a time onto General.canvas. Frame numbers run row by row
 * (frame = row * jumlahKolom + column); setFrame, nextTile and previousTile move the current cell,
 * and fitSourceRect turns that cell into the source rectangle. A caller starts playback with an
 * animate or specialAnimate overload, then calls onUpdate each tick to step the cell by the time
 * read from General.currentTimeMillis, and onDraw to paint it at destRect. isInside answers hit
 * tests, optionally checking the touched pixel.
 */
package com.meldario.majumaru.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.meldario.majumaru.General;

public class MaruAnimatedSprite {
    Bitmap bitmap;
    Paint   paint;

    Rect sourceRect;
    Rect destRect;

    /**
     * Multiplies the cell size on screen only; sourceRect stays in bitmap pixels.
     */
    float scale = 1;
    public int kindID;

    boolean isVisible;
    /**
     * Current cell; getFrameNumber and the bounds checks in onUpdate rebuild the frame number from
     * these two values.
     */
    int  indexBaris, indexKolom;
    int  jumlahBaris, jumlahKolom;
    /**
     * Milliseconds per step for ordinary playback; specialDuration instead holds one wait per
     * step, picked by indexDur.
     */
    long duration;
    long[] specialDuration;
    /**
     * Time built up since the last step; the remainder after each step is kept, so steps keep to
     * the average rate even when ticks are uneven.
     */
    long idleTime;
    long lastUpdateTime;

    /**
     * Inclusive frame range played; onReset widens it to the whole sheet, 0 to jumlahBaris *
     * jumlahKolom - 1.
     */
    int maxFrameNumber, minFrameNumber;
    int indexDur;

    boolean isAnimateOnce;
    boolean isAnimating;
    boolean isSpecialAnimating;
    boolean isReverseLoop;
    boolean isUseRectangleArea;

    /**
     * Run when a play-once animation ends, then cleared so it fires a single time.
     */
    Runnable onFinishRunnable;

    public MaruAnimatedSprite (Bitmap bitmap, int jumlahBaris, int jumlahKolom) {
        this.bitmap      = bitmap;
        this.jumlahBaris = jumlahBaris;
        this.jumlahKolom = jumlahKolom;
        paint            = new Paint();
        paint.setAntiAlias(false);
        // onReset builds both rectangles by dividing the bitmap size by the grid counts, so the
        // grid fields must be set before this call.
        onReset();

    }

    public MaruAnimatedSprite (Bitmap bitmap, int jumlahBaris, int jumlahKolom, float scale) {
        this.bitmap      = bitmap;
        this.jumlahBaris = jumlahBaris;
        this.jumlahKolom = jumlahKolom;
        this.scale       = scale;
        onReset();

    }

    /**
     * Shares the same Bitmap object but gets its own rectangles and a fresh animation state; only
     * bitmap, grid, scale and kindID carry over.
     */
    public MaruAnimatedSprite (MaruAnimatedSprite mas) {
        this.bitmap      = mas.bitmap;
        this.jumlahBaris = mas.jumlahBaris;
        this.jumlahKolom = mas.jumlahKolom;
        this.scale       = mas.scale;
        this.kindID      = mas.kindID;

        this.sourceRect = new Rect(0, 0, (int) getPixelWidth(),
                                   (int) getPixelHeight());
        this.destRect   = new Rect(0, 0, (int) getWidth(), (int) getHeight());
        onReset();

    }

    /**
     * Keeps the scaled cell size, so right and bottom follow from getWidth and getHeight.
     */
    public void setPosition (int x, int y) {
        destRect.left   = x;
        destRect.top    = y;
        destRect.right  = (int) getWidth() + x;
        destRect.bottom = (int) getHeight() + y;

    }

    /**
     * Jumps to maxFrameNumber whichever value b has, so reverse playback starts from the end of
     * the range.
     */
    public void setReverse (boolean b) {
        isReverseLoop = b;
        setFrame(maxFrameNumber);
    }

    public void setAnimate (boolean isAnimating) {
        this.isAnimating = isAnimating;

    }

    /**
     * Restarts timing from the current clock and shows minFrameNumber, keeping the frame range
     * already set.
     */
    public void animate (long duration) {
        this.duration        = duration;
        this.isAnimating     = true;
        this.isAnimateOnce   = false;
        this.lastUpdateTime  = General.currentTimeMillis;
        this.idleTime        = 0;
        setFrame(minFrameNumber);
    }

    public void animate (long duration, int minFrameNumber, int maxFrameNumber) {
        this.duration        = duration;
        this.isAnimating     = true;
        this.isAnimateOnce   = false;
        this.lastUpdateTime  = General.currentTimeMillis;
        this.idleTime        = 0;
        this.minFrameNumber  = minFrameNumber;
        this.maxFrameNumber  = maxFrameNumber;
        setFrame(this.minFrameNumber);
    }

    /**
     * Sets isSpecialAnimating but not isAnimating; onUpdate reads the per-step array only in its
     * branch for isAnimating being false.
     */
    public void specialAnimate (long[] duration, int minFrameNumber,
                                int maxFrameNumber) {
        this.specialDuration = duration;
        this.isSpecialAnimating = true;
        this.indexDur = 0;
        this.isAnimateOnce = false;
        this.lastUpdateTime = General.currentTimeMillis;
        this.idleTime = 0;
        this.minFrameNumber = minFrameNumber;
        this.maxFrameNumber = maxFrameNumber;
        setFrame(this.minFrameNumber);
    }

    public void animate (long duration, int minFrameNumber, int maxFrameNumber,
                         boolean animateOnce) {
        animate(duration, minFrameNumber, maxFrameNumber);
        isAnimateOnce = animateOnce;

    }

    public void animate (long duration, int minFrameNumber, int maxFrameNumber, Runnable onFinishRunnable) {
        animate(duration, minFrameNumber, maxFrameNumber);
        isAnimateOnce = true;
        this.onFinishRunnable = onFinishRunnable;

    }

    public void animate (long[] duration, int minFrameNumber, int maxFrameNumber,
                         boolean animateOnce) {
        specialAnimate(duration, minFrameNumber, maxFrameNumber);
        isAnimateOnce = animateOnce;

    }

    /**
     * Example with 4 columns: frame 9 gives row 2, column 1.
     */
    public void setFrame (int frameNumber) {
        int indexBaris = (int) (frameNumber / jumlahKolom);
        int indexKolom = (frameNumber % jumlahKolom);
        setTile(indexBaris, indexKolom);

    }

    public void setScale (float scale) {
        this.scale      = scale;
        destRect.right  = destRect.left + (int) getWidth();
        destRect.bottom = destRect.top + (int) getHeight();
    }

    /**
     * Example: a 400 px wide sheet with 4 columns at scale 2 gives 200.
     */
    public float getWidth () {
        return (scale * bitmap.getWidth() / jumlahKolom);
    }

    public float getHeight () {
        return (scale * bitmap.getHeight() / jumlahBaris);
    }

    public float getPixelWidth () {
        return ((float) bitmap.getWidth() / jumlahKolom);
    }

    public float getPixelHeight () {
        return ((float) bitmap.getHeight() / jumlahBaris);
    }

    public Rect getDestRect () {
        return destRect;
    }

    /**
     * Advances at most one cell per call and only after enough time has built up; the first branch
     * uses the fixed duration, the second the per-step durations.
     */
    public void onUpdate () {
        if (isAnimating) {
            long currentTime = General.currentTimeMillis;
            idleTime += currentTime - lastUpdateTime;
            lastUpdateTime = currentTime;
            // Even if several durations passed since the last call, only one step is taken and the
            // remainder carries over.
            if (idleTime >= duration) {
                idleTime -= duration;
                // With both flags set, steps still wait the fixed duration but indexDur moves on,
                // stopping at the last index.
                if (isSpecialAnimating && (specialDuration.length - 1) > indexDur) {
                    indexDur++;
                }
                if (isReverseLoop) {
                    previousTile();
                } else {
                    nextTile();
                }

                int frameNumber = indexBaris * jumlahKolom + indexKolom;
                if (isAnimateOnce) {
                    if (!isReverseLoop) {
                        // Forward play-once ends on the step past maxFrameNumber, or on a wrap
                        // back to frame 0 at or below min; flags are cleared, the callback runs
                        // and is dropped, and the last frame stays shown. Example: min 0, max 3,
                        // from frame 3 the step gives 4 > 3, so playback stops on frame 3.
                        if ((frameNumber > maxFrameNumber) || (frameNumber <= minFrameNumber)) {
                            isAnimateOnce = false;
                            isAnimating = false;
                            if (onFinishRunnable != null) {
                                onFinishRunnable.run();
                            }
                            onFinishRunnable = null;
                            setFrame(maxFrameNumber);
                        }
                    } else {
                        // Reverse play-once ends on a step below min, or on a wrap from frame 0 to
                        // the sheet's last cell (at or above max), and leaves minFrameNumber
                        // shown.
                        if ((frameNumber >= maxFrameNumber) || (frameNumber < minFrameNumber)) {
                            isAnimateOnce = false;
                            isAnimating = false;
                            if (onFinishRunnable != null) {
                                onFinishRunnable.run();
                            }
                            onFinishRunnable = null;
                            setFrame(minFrameNumber);
                        }
                    }
                } else {
                    // Looping restarts at min on a step past max or a wrap to frame 0; the same
                    // test is used in reverse. Example: min 2, max 5, 4 columns: frame 5 steps to
                    // 6, so setFrame(2).
                    if (frameNumber > maxFrameNumber || frameNumber <= minFrameNumber) {
                        onFinishRunnable = null;
                        setFrame(minFrameNumber);
                    }
                }
            }
        }
        else if (isSpecialAnimating) {
            long currentTime = General.currentTimeMillis;
            idleTime += currentTime - lastUpdateTime;
            lastUpdateTime = currentTime;
            // Waits specialDuration[indexDur] before each step, then moves the index on; the last
            // value repeats. Example: with {100, 200, 50} the waits are 100, 200, then 50 for
            // every further step.
            if (idleTime >= specialDuration[indexDur]) {
                idleTime -= specialDuration[indexDur];
                if ((specialDuration.length - 1) > indexDur) {
                    indexDur++;
                }
                if (isReverseLoop) {
                    previousTile();
                } else {
                    nextTile();
                }

                int frameNumber = indexBaris * jumlahKolom + indexKolom;
                if (isAnimateOnce) {
                    if (!isReverseLoop) {
                        if ((frameNumber > maxFrameNumber) || (frameNumber <= minFrameNumber)) {
                            isAnimateOnce = false;
                            isSpecialAnimating = false;
                            if (onFinishRunnable != null) {
                                onFinishRunnable.run();
                            }
                            onFinishRunnable = null;
                            setFrame(maxFrameNumber);
                        }
                    } else {
                        if ((frameNumber >= maxFrameNumber) || (frameNumber < minFrameNumber)) {
                            isAnimateOnce = false;
                            isSpecialAnimating = false;
                            if (onFinishRunnable != null) {
                                onFinishRunnable.run();
                            }
                            onFinishRunnable = null;
                            setFrame(minFrameNumber);
                        }
                    }
                    // Restarts the duration sequence once play-once has ended, so a later run
                    // begins with the first wait.
                    if (!isAnimateOnce) {
                        indexDur = 0;
                    }
                } else {
                    if (frameNumber > maxFrameNumber || frameNumber <= minFrameNumber) {
                        onFinishRunnable = null;
                        setFrame(minFrameNumber);
                        // A looping restart also restarts the duration sequence.
                        indexDur = 0;
                    }
                }
            }

        }
    }

    public void onDraw () {
        if (isVisible) {
            // Passes no Paint, so the stored paint field has no effect here.
            General.canvas.drawBitmap(bitmap, sourceRect, destRect, null);
        }
    }
    public void onDraw (Paint paint) {
        // Stores the given paint in the field, replacing the one made by the constructor.
        this.paint = paint;
        if (isVisible) {
            General.canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
        }
    }

    /**
     * A column at or past jumlahKolom becomes column 0 of the next row, and the row wraps to 0
     * after the last one. Example with 4 columns and 3 rows: (2, 4) becomes (0, 0).
     */
    public void setTile (int myIndexBaris, int myIndexKolom) {
        this.indexKolom = myIndexKolom;
        this.indexBaris = myIndexBaris;
        if (indexKolom >= jumlahKolom) {
            indexKolom = 0;
            indexBaris = ++indexBaris % jumlahBaris;
        }
        fitSourceRect();
    }

    public void nextTile () {
        indexKolom++;
        if (indexKolom == jumlahKolom) {
            indexKolom = 0;
            indexBaris = ++indexBaris % jumlahBaris;
        }
        fitSourceRect();

    }

    /**
     * Stepping back from column 0 goes to the last column of the previous row, and from row 0 to
     * the last row.
     */
    public void previousTile () {
        indexKolom--;
        if (indexKolom <= -1) {
            indexKolom = jumlahKolom - 1;
            indexBaris--;
            if (indexBaris < 0) {
                indexBaris = jumlahBaris - 1;
            }
        }
        fitSourceRect();
    }

    /**
     * Casts truncate. Example: a 100 px sheet with 3 columns has cells 33.33 px wide, so column 2
     * gets left 66 and right 99.
     */
    public void fitSourceRect () {
        sourceRect.top    = (int) (indexBaris * getPixelHeight());
        sourceRect.left   = (int) (indexKolom * getPixelWidth());
        sourceRect.bottom = sourceRect.top + (int) (getPixelHeight());
        sourceRect.right  = sourceRect.left + (int) (getPixelWidth());
    }

    public void setMinMaxFrameNumberDefault () {
        this.minFrameNumber = 0;
        this.maxFrameNumber = jumlahBaris * jumlahKolom - 1;
    }

    /**
     * Keeps the current indexBaris and indexKolom but puts destRect back at (0, 0); isReverseLoop,
     * isSpecialAnimating and scale are left as they are.
     */
    public void onReset () {
        this.isUseRectangleArea = false;
        this.isAnimateOnce = false;
        this.isVisible     = true;
        this.isAnimating   = false;
        this.minFrameNumber = 0;
        this.maxFrameNumber = jumlahBaris * jumlahKolom - 1;

        this.sourceRect = new Rect(0, 0, (int) getPixelWidth(),
                                   (int) getPixelHeight());
        this.destRect   = new Rect(0, 0, (int) getWidth(), (int) getHeight());

        sourceRect.top    = (int) (indexBaris * getPixelHeight());
        sourceRect.left   = (int) (indexKolom * getPixelWidth());
        sourceRect.bottom = sourceRect.top + (int) (getPixelHeight());
        sourceRect.right  = sourceRect.left + (int) (getPixelWidth());
    }

    /**
     * Edges count as inside; rectangle-only mode skips the pixel lookup.
     */
    public boolean isInside (float x, float y) {

        if (x >= destRect.left && x <= destRect.right && y >= destRect.top &&
            y <= destRect.bottom) {

            if (isUseRectangleArea) {
                return true;
            } else {
                return pixelPerfect(x, y);
            }

        }
        return false;
    }

    /**
     * Maps a screen point back to a sheet pixel. Example: destRect.left 100, scale 2, x 150 gives
     * originX 25; with sourceRect.left 50, testX is 75.
     */
    public boolean  pixelPerfect (float x, float y) {
        int originX = (int) ((x - destRect.left) / scale);
        int originY = (int) ((y - destRect.top) / scale);

        int testX = sourceRect.left + originX;
        int testY = sourceRect.top + originY;

        // Short-circuiting keeps getPixel inside the bitmap bounds; a pixel value of 0 counts as a
        // miss.
        return (testX < bitmap.getWidth() && (testX >= 0 &&
                                              (testY < bitmap.getHeight() &&
                                               (testY >= 0 &&
                                                (bitmap.getPixel(testX, testY) != 0)))));

    }
    /**
     * Collapses destRect to a zero-size rectangle at (4000, 4000).
     */
    public void exile () {
        this.destRect.left = 4000;
        this.destRect.top = 4000;
        this.destRect.right = 4000;
        this.destRect.bottom = 4000;
    }

    public void setUseRectangleAreaOnly  (boolean b) {
        this.isUseRectangleArea = b;
    }

    public int getX () {
        return destRect.left;
    }

    public int getY () {
        return destRect.top;

    }

    public float getScale () {
        return scale;

    }

    public boolean isAnimate () {
        return isAnimating;
    }

    public void setVisible (boolean b) {
        this.isVisible = b;
    }

    public int getFrameNumber () {
        return indexBaris * jumlahKolom + indexKolom;
    }

    public void setPosition (Point post1) {
        setPosition(post1.x, post1.y);

    }

    public void setLeft (int left) {
        this.destRect.left = left;
    }

    public int getSourceLeft () {
        return sourceRect.left;
    }

    /**
     * Moves only the left edge, so the drawn cell narrows; the next fitSourceRect call overwrites
     * it.
     */
    public void setSourceLeft (int f) {
        this.sourceRect.left = f;
    }

    public boolean isVisible () {
        return isVisible;
    }

    public void recycle () {
        bitmap.recycle();
    }

    /**
     * Builds a transformed copy of the whole bitmap on each call and draws its current cell with
     * the stored paint.
     */
    private void drawMatrix () {
        // Set the matrix to mirror
        Matrix matrixMirrorY = new Matrix();
        matrixMirrorY.setValues(
            new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f,
                          0.0f, 0.0f, 0.0f, -1.0f });
        Matrix matrix = new Matrix();
        matrix.postConcat(matrixMirrorY);
        Bitmap mirrorBitmap = Bitmap.createBitmap(bitmap,
                                                  0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Draw the mirrored bitmap
        General.canvas.drawBitmap(mirrorBitmap, sourceRect, destRect, paint);
    }


}
