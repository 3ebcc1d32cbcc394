/*
 * Wraps a MaruAnimatedSprite with an ordered queue of modifiers that script its behaviour over
 * time. modifierList holds the steps, modifierCount their number and modifierCounter the index of
 * the step now running; onUpdate updates only that step and then the sprite itself. Most other
 * methods forward position, size, frame and visibility straight to the sprite, and the Paint kept
 * here is used both for drawing and for the greyscale filter.
 */
package com.meldario.majumaru.enemy;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;

import java.util.ArrayList;

public class MovingObject {
    public ArrayList<Modifier> modifierList;
    public MaruAnimatedSprite mas;
    /**
     * Index of the current step; any value outside 0 to modifierCount - 1 means no step is
     * updated.
     */
    public int modifierCounter;
    /**
     * Kept in line with modifierList by addModifier, insertModifier and clearModifiers; changing
     * the list any other way lets the two disagree.
     */
    protected int modifierCount;
    boolean isHasShadow;
    boolean isClickable = true;
    /**
     * Replaced on every onDraw(Paint) call; onDraw() and setGrey use whichever Paint was stored
     * last.
     */
    private Paint paint;

    public MovingObject(MaruAnimatedSprite mas) {
        this.mas = mas;
        modifierList = new ArrayList<>();
        isHasShadow = true;
        paint = new Paint();
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public MovingObject addModifier(Modifier modifier) {
        // Binds the step to this object before it joins the queue.
        modifier.setTargetSprite(this);
        modifierList.add(modifier);
        modifierCount++;

        return this;
    }

    /**
     * Inserting at modifierCounter makes the new step current and pushes the following steps back
     * by one.
     */
    public MovingObject insertModifier(int position, Modifier modifier) {
        modifier.setTargetSprite(this);
        modifierList.add(position, modifier);
        modifierCount++;

        return this;
    }

    public void onUpdate() {
        // Once the counter passes the last step, only the sprite is updated.
        if (modifierCounter >= 0 && modifierCounter < modifierCount) {
            modifierList.get(modifierCounter).onUpdate();
        }

        mas.onUpdate();
    }

    public void onDraw(Paint paint) {
        this.paint = paint;
        mas.onDraw(this.paint);
    }

    public void onDraw() {
        mas.onDraw(this.paint);
    }

    public void onReset() {
        mas.onReset();
    }

    /**
     * Combines the clickable flag with the sprite's hit test; isInside ignores the flag.
     */
    public boolean isClicked(float x, float y) {
        return isClickable && mas.isInside(x, y);
    }

    public boolean isInside(float x, float y) {
        return mas.isInside(x, y);
    }

    public void setPosition(int x, int y) {
        mas.setPosition(x, y);
    }

    public void setPosition(Point p) {
        mas.setPosition(p.x, p.y);
    }

    public int getX() {
        return mas.getX();
    }

    public int getY() {
        return mas.getY();
    }

    public float getScale() {
        return mas.getScale();
    }

    public boolean isIdle() {
        // False when no step is current.
        return (modifierCounter >= 0 && modifierCounter < modifierCount) ? modifierList.get(modifierCounter) instanceof IdleModifier : false;
    }

    public void cancelForceIdle() {
        if (modifierCounter >= 0 && modifierCounter < modifierCount && modifierList.get(modifierCounter) instanceof IdleModifier) {
            IdleModifier idle = (IdleModifier) modifierList.get(modifierCounter);
            idle.cancelForceIdle();
        }
    }

    /**
     * Resets the counter and the count together with the list, so onUpdate sees an empty queue.
     */
    public void clearModifiers() {
        modifierCount = 0;
        modifierCounter = 0;
        modifierList.clear();
    }

    public boolean stillHasModifiers() {
        // True while the counter points at or before the last step.
        return modifierCounter < modifierCount ? true : false;
    }

    public void setFrame(int number) {
        mas.setFrame(number);
    }

    public void setVisible(boolean visible) {
        mas.setVisible(visible);
    }

    public void setScale(float scale) {
        mas.setScale(scale);
    }

    public boolean isHasShadow() {
        return isHasShadow;
    }

    public void setHasShadow(boolean isHasShadow) {
        this.isHasShadow = isHasShadow;
    }

    public void setPosition(float x, float y) {
        // The cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
        mas.setPosition((int) x, (int) y);
    }

    public void setLeft(int left) {
        mas.setLeft(left);
    }

    public int getSourceLeft() {
        return mas.getSourceLeft();
    }

    public void setSourceLeft(float sourceLeft) {
        mas.setSourceLeft((int)sourceLeft);
    }

    public void animate(final int frameDuration, final int framesStartIndex, final int framesEndIndex, Runnable onFinishRunnable) {
        mas.animate(frameDuration, framesStartIndex, framesEndIndex, onFinishRunnable);
    }

    public void recycle() {
        mas.recycle();
    }

    public float getHeight() {
        return mas.getHeight();
    }

    public float getWidth() {
        return mas.getWidth();
    }

    public Rect getDestRect() {
        return mas.getDestRect();
    }

    public Boolean isVisible() {
        return mas.isVisible();
    }

    /**
     * A fresh ColorMatrix is built on each call and set on the Paint stored now; a later
     * onDraw(Paint) with a different Paint does not carry this filter over.
     */
    public void setGrey(boolean tgl) {
        ColorMatrix cm = new ColorMatrix();

        if (tgl) {

            // If tgl is true set saturation to minimum
            // for greyscale.
            cm.setSaturation(0);
        }
        else {

            // If tgl is false set saturation to 100%
            // to bring back the color.
            cm.setSaturation(1);
        }

        // New filter with ColorMatrix
        ColorMatrixColorFilter filter =
                new ColorMatrixColorFilter(cm);

        // Set filter to current paint.
        paint.setColorFilter(filter);
    }
}
