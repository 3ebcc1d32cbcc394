/*
 * An Animation that turns a view about the vertical axis through a given pivot while moving it
 * along the z axis by the fixed depth. The Camera is built in initialize and used by
 * applyTransformation on every frame.
 */
package com.mt.airad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
    private Camera camera;
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;

    // The depth argument is ignored; a fixed depth of 310 is used.
    public Rotate3dAnimation(final float fromDegrees, final float toDegrees, final float pivotX, final float pivotY, final float depth, final boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees   = toDegrees;
        this.pivotX         = pivotX;
        this.pivotY         = pivotY;
        this.depth          = 310.0f;
        this.reverse        = reverse;
    }

    @Override 
	protected final void applyTransformation(final float n, final Transformation transformation) {
        final float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * n;
        final float pivotX  = this.pivotX;
        final float pivotY  = this.pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();
        camera.save();
        // With reverse set, the depth offset grows from 0 to 310 over the animation; otherwise it
        // shrinks from 310 to 0. For 0 to 90 degrees at n = 0.5, the view is at 45 degrees and 155
        // units deep either way.
        if (this.reverse) {
            camera.translate(0.0f, 0.0f, this.depth * n);
        }
        else {
            camera.translate(0.0f, 0.0f, this.depth * (1.0f - n));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the camera transform, and back after it, makes the
        // rotation happen around (pivotX, pivotY).
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override 
	public final void initialize(final int n, final int n2, final int n3, final int n4) {
        super.initialize(n, n2, n3, n4);
        this.camera = new Camera();
    }
}
