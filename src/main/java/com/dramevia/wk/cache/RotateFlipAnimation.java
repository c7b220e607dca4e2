/*
 * Spins a view one full turn around its vertical centre axis with a 3D camera, decelerating over
 * three seconds.
 */
package com.dramevia.wk.cache;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * 描述：旋转平面动画
 */
public class RotateFlipAnimation extends Animation {
    Camera camera = new Camera();
    int centerX;
    int centerY;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // The angle grows linearly with the interpolated time: 0.5 gives 180 degrees and 1.0 a
        // full 360; save and restore keep each frame's rotation from stacking.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is the view's centre; a 100x60 view pivots at (50, 30).
        centerX = width / 2;
        centerY = height / 2;
        // These are set here, so they replace any duration or interpolator given before the
        // animation starts.
        setDuration(3000);
        setInterpolator(new DecelerateInterpolator());

    }
}
