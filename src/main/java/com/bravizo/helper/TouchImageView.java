/*
 * Turns touch events into changes to one image matrix. A ScaleGestureDetector handles pinches and
 * scales the matrix about the fingers' focus point. onTouchEvent itself pans the matrix by the
 * finger's movement once the image is zoomed in. The scale field tracks the matrix's total zoom,
 * so a pinch can be clamped to its range and panning can be turned off at 1x. A touch that ends
 * with no pan and outside a pinch is passed on as a click.
 */
package com.bravizo.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (from 1x to 4x) and moves the zoomed image with a drag.
 * A tap with no drag still counts as a click.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * Holds all zoom and pan so far; each gesture adds onto it with post-operations rather than
     * rebuilding it.
     */
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private float scale = MIN_SCALE;
    private boolean moved;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the target scale, then recomputes the factor so only the allowed part is
                // applied. Example: at scale 3.5, a pinch factor of 1.5 would give 5.25, which is
                // clamped to 4, so the matrix is scaled by 4 / 3.5 ≈ 1.14.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs a zoom above 1x and pauses while a pinch runs, so a two-finger
                // move only scales.
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                    moved = true;
                }
                // last is updated on every move, even when nothing is panned, so the next pan
                // starts from the current finger point and not from an old one.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && !scaleDetector.isInProgress()) {
                    performClick();
                }
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture's events.
        return true;
    }
}
