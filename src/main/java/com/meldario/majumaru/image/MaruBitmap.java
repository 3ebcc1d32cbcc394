/*
 * Wraps one Bitmap with a screen rectangle, scale, optional rotation and a Paint, and draws it
 * onto General.canvas. setPosition and setScale keep destRect sized to scale times the bitmap.
 * onDraw chooses between a plain source-to-destination draw and a matrix-based rotated draw, and
 * setGrey changes the stored Paint's color filter. Visibility is stored inverted in isNotVisible.
 */
package com.meldario.majumaru.image;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.meldario.majumaru.General;

public class MaruBitmap {
    Bitmap bitmap;
    public boolean isNotVisible;
    Rect   sourceRect;
    Rect   destRect;
    /**
     * Refers to the same Rect object as destRect.
     */
    Rect   volDestRect;
    Paint  paint;
    float  rotateValue;
    boolean isRotate;
    private float  scale;
    private boolean isMirror;

    public MaruBitmap (Bitmap bitmap) {
        this.bitmap     = bitmap;
        this.scale      = 1.0f;
        this.sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.destRect   = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        volDestRect = destRect;
        paint           = new Paint();
        paint.setAntiAlias(false);
    }

    public void setPosition (float x, float y) {
        destRect.left   = (int)x;
        destRect.top    = (int)y;
        // Example: a 64 px wide bitmap at scale 1.5 gives right = left + 96.
        destRect.right  = destRect.left +  (int)(scale * bitmap.getWidth());
        destRect.bottom = destRect.top +   (int)(scale * bitmap.getHeight());

    }
    /**
     * Moves only this edge, so the drawn size changes with it.
     */
    public void setLeft       (int left)
    {
        destRect.left = left;
    }
    public void setTop       (int top)
    {
        destRect.top = top;
    }

    /**
     * Unscaled size of the bitmap, whatever the scale.
     */
    public int getWidth  () {
        return bitmap.getWidth();
    }

    public int getHeight () {
        return bitmap.getHeight();
    }

    public void onDraw () {
        if (!isNotVisible) {
            // isRotate is set only by setRotateValue, and nothing in this class clears it.
            if (isRotate) {
                Matrix matrix = new Matrix();
                // This draw ignores sourceRect and the size of destRect: it translates to the
                // top-left corner, rotates by rotateValue degrees around (10, 2) in bitmap
                // coordinates, and scales x by scale and y by 1 + 0.2 * scale around the same
                // point. At scale 1, y is stretched 1.2 times.
                matrix.preTranslate(destRect.left, destRect.top);
                matrix.preRotate(rotateValue, 10f, 2f);
                matrix.preScale(scale, 1 + 0.2f * scale, 10f, 2f);
                General.canvas.drawBitmap(bitmap, matrix, paint);
            } else {
                General.canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
            }
        }
    }
    public void onDraw (Paint paint) {
        // Replaces the stored paint, so later onDraw() calls and setGrey act on this one.
        this.paint = paint;
        if (!isNotVisible) {
            if (isRotate) {
                Matrix matrix = new Matrix();
                // Allocates a rotated copy on each call, turned by the negative of rotateValue,
                // and draws it unscaled at the top-left corner.
                matrix.preRotate(-rotateValue);
                Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                                        getWidth(), getHeight(), matrix, true);

                General.canvas.drawBitmap(rotaBitmap, destRect.left, destRect.top, this.paint);
            } else {
                General.canvas.drawBitmap(bitmap, sourceRect, destRect, this.paint);
            }
        }
    }

    public void setRotateValue (float degrees) {
        isRotate  = true;
        rotateValue = degrees;
    }

    public void setVisible(boolean b) {
        this.isNotVisible = !b;
    }

    public void setScale (float f) {
        this.scale      = f;
        destRect.left   = destRect.left;
        destRect.top    = destRect.top;
        destRect.right  = destRect.left +  (int)(scale * bitmap.getWidth());
        destRect.bottom = destRect.top +   (int)(scale * bitmap.getHeight());
    }

    public int getX () {
        return destRect.left;
    }
    public int getY () {
        return destRect.top;
    }

    public void setSourceLeft (int i) {
        sourceRect.left = i;
    }

    public int getSourceLeft () {
        return sourceRect.left;
    }

    public boolean isInside (int x, int y) {
        if (x >= destRect.left && x <= destRect.right && y >= destRect.top && y <= destRect.bottom) {
            return true;
        }
        return false;
    }
    public boolean isVisible() {
        return !isNotVisible;
    }

    public void recycle () {
        bitmap.recycle();
    }

    public void setPosition (Point point) {
        setPosition(point.x, point.y);
    }

    public void setGrey (boolean g) {
        // Saturation 0 draws grey and 1 gives an identity filter; either way the paint's previous
        // filter is replaced.
        ColorMatrix cm = new ColorMatrix();
        if (g) {
            cm.setSaturation(0f);
        }else
        {
            cm.setSaturation(1f);
        }

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);

    }
    public void setClipRight(float percent)
    {
        // percent is a fraction of the unscaled width: a 200 px bitmap at 0.25 gives right = left
        // + 50. sourceRect still holds the whole image, so drawBitmap scales it into the narrower
        // rectangle.
        destRect.right = destRect.left + (int)(bitmap.getWidth() *percent);
    }

    /**
     * Creates a horizontally mirrored copy of the whole bitmap (x scale -1) on each call and draws
     * it into destRect.
     */
    private void drawMatrix () {
        // Set the matrix to mirror
        Matrix matrixMirrorY = new Matrix();
        matrixMirrorY.setValues(
            new float[] { -1.0f, 0.0f, 0.0f,
                          0.0f, 1.0f, 0.0f,
                          0.0f, 0.0f, 1.0f });
        Matrix matrix = new Matrix();
        matrix.postConcat(matrixMirrorY);
        Bitmap mirrorBitmap = Bitmap.createBitmap(bitmap,
                                                  0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Draw the mirrored bitmap
        General.canvas.drawBitmap(mirrorBitmap, sourceRect, destRect, paint);
    }

}
