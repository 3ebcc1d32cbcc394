/*
 * An Animation that rotates a view about one axis chosen by the axis string, using a Camera for
 * the 3D projection. The constructor fixes the pivot from the axis and, for one axis, from the
 * screen orientation, and applyTransformation interpolates the angle on each frame. initialize
 * creates the Camera, so the framework must call it before any frame is drawn.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FlipAnimation extends Animation {
    private Camera camera;
    private final float fromDegrees;
    private String axis;
    private float pivotX;
    private float pivotY;
    private final float toDegrees;
    private Configuration configuration;

    /**
     * Only the first matching axis branch sets the pivot; an unmatched axis keeps both pivots at
     * 0.
     */
    protected FlipAnimation(final Activity activity, final String axis, final float fromDegrees, final float toDegrees) {
        this.pivotX            = 0.0f;
        this.pivotY            = 0.0f;
        this.axis             = axis;
        if (this.axis.equalsIgnoreCase("")) {
            this.pivotX       = -10.0f;
            this.pivotY       = 0.0f;
        }
        else if (this.axis.equalsIgnoreCase("")) {
            this.configuration = activity.getResources().getConfiguration();
            // Orientation 2 is landscape and 1 is portrait, so pivotX becomes half the display
            // height or half the width respectively. Other orientations leave it at 0.
            if (this.configuration.orientation == 2) {
                this.pivotX     = activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
            }
            else if (this.configuration.orientation == 1) {
                this.pivotX = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
            }
            else if (this.configuration.hardKeyboardHidden != 1) {
                int hardKeyboardHidden = this.configuration.hardKeyboardHidden;
            }
            this.pivotY = 0.0f;
        }
        else if (this.axis.equalsIgnoreCase("")) {
            this.pivotX  = 0.0f;
            this.pivotY  = 0.0f;
        }
        this.fromDegrees = fromDegrees;
        this.toDegrees   = toDegrees;
    }

    @Override 
	protected final void applyTransformation(final float n, final Transformation t) {
        // This is linear interpolation: going from 0 to 180 degrees, n = 0.5 gives 90 degrees.
        final float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * n;
        final float z  = this.pivotX;
        final Matrix matrix = t.getMatrix();

        // Angles at or beyond 76 degrees in either direction snap to a flat 90-degree turn with no
        // depth shift. For 0 to 180 degrees, the view is shown edge-on from n of about 0.42
        // onward.
        if (degrees <= -76.0f) {
            this.camera.save();
            if (this.axis.equalsIgnoreCase("")) {
                this.camera.rotateX(-90.0f);
            }
            else if (this.axis.equalsIgnoreCase("")) {
                this.camera.rotateY(-90.0f);
            }
            else if (this.axis.equalsIgnoreCase("")) {
                this.camera.rotateZ(-90.0f);
            }
            this.camera.getMatrix(matrix);
            this.camera.restore();
        }
        else if (degrees >= 76.0f) {
            this.camera.save();
            if (this.axis.equalsIgnoreCase("")) {
                this.camera.rotateX(90.0f);
            }
            else if (this.axis.equalsIgnoreCase("")) {
                this.camera.rotateY(90.0f);
            }
            else if (this.axis.equalsIgnoreCase("")) {
                this.camera.rotateZ(90.0f);
            }
            this.camera.getMatrix(matrix);
            this.camera.restore();
        }
        else {
            this.camera.save();
            // If no axis matched, only the two z translations apply, and they cancel out.
            this.camera.translate(0.0f, 0.0f, z);
            if (this.axis.equalsIgnoreCase("")) {
                this.camera.rotateX(degrees);
            }
            else if (this.axis.equalsIgnoreCase("")) {
                this.camera.rotateY(degrees);
            }
            else if (this.axis.equalsIgnoreCase("")) {
                this.camera.rotateZ(degrees);
            }
            this.camera.translate(0.0f, 0.0f, -z);
            this.camera.getMatrix(matrix);
            this.camera.restore();
        }
        // Shifts the matrix so the turn happens around x = pivotX rather than around the view's
        // origin.
        matrix.preTranslate(-z, -0.0f);
        matrix.postTranslate(z, 0.0f);
    }

    @Override 
	public final void initialize(final int n, final int n2, final int n3, final int n4) {
        super.initialize(n, n2, n3, n4);
        this.camera = new Camera();
    }
}
