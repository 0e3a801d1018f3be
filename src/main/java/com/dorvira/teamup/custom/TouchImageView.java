/*
 * Displays a drawable through an image matrix that this view owns. fitToView resets the matrix so
 * the whole image fits, centered, at zoom 1 whenever the drawable or the view size changes.
 * Touches go to a ScaleGestureDetector and, while no pinch is in progress, to a GestureDetector.
 * Pinches and double taps go through zoomBy and drags translate the matrix. Both paths end in
 * keepInside, which corrects the translation from the image's mapped bounds. zoom tracks the scale
 * relative to the fitted size and stays between 1 and MAX_ZOOM.
 */
package com.dorvira.teamup.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view fitting its image to the view, zoomed by pinch or double tap (1x to 4x) and panned
 * by dragging, never past the image's edges. A single tap is a click.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;
    /**
     * Not final and null until this class's constructor runs. fitToView and imageBounds check for
     * null because the superclass constructor can reach them first.
     */
    private Matrix matrix;
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        // Only with the MATRIX scale type does setImageMatrix decide where the image is drawn.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector tracking this gesture, so it can
                // report scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distance is previous position minus current position, so it is
                // negated to move the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInside();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed in, the factor 1/zoom returns to the fitted size, for example zoom 3
                // gives 1/3 and a target of 1. At zoom 1 the factor is 2, which doubles the size.
                zoomBy(zoom > 1f ? 1f / zoom : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the double-tap window has passed, so a double tap never also
                // counts as a click.
                return performClick();
            }
        });
        fitToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is running its events bypass the gesture detector, so two-finger movement
        // does not also pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every event is consumed, so this view keeps receiving the rest of each gesture.
        return true;
    }

    /** Whether a zoomed image still has content beyond the left (direction < 0) or right edge. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF bounds = imageBounds();
        if (bounds == null) {
            return false;
        }
        // The 0.5 px tolerance keeps float rounding at a flush edge from reporting content that is
        // not there.
        return direction < 0 ? bounds.left < -0.5f : bounds.right > getWidth() + 0.5f;
    }

    private void fitToView() {
        Drawable drawable = getDrawable();
        // Called from the super constructor too, before the matrix exists.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // Before layout the size is 0. onSizeChanged calls this again once the size is known.
            return;
        }
        // Fit scale example: a 1000x500 view and a 2000x2000 image give min(0.5, 0.25) = 0.25.
        // That is a 500x500 image, translated 250 on x and 0 on y.
        float fit = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
        matrix.setScale(fit, fit);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2f, (getHeight() - drawable.getIntrinsicHeight() * fit) / 2f);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The target is clamped first and then the ratio to the current zoom is applied. Example:
        // zoom 3.5 and factor 1.5 give 5.25, clamped to 4, so the matrix scales by 4/3.5.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        matrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        keepInside();
    }

    /** Centers the image on an axis where it fits, else moves it so no gap shows at its edges. */
    private void keepInside() {
        RectF bounds = imageBounds();
        if (bounds == null) {
            return;
        }
        matrix.postTranslate(correction(bounds.left, bounds.right, getWidth()), correction(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * If the image fits on this axis it is centered: size 1000 with an image at 100–700 gives 400
     * / 2 - 100 = 100, which moves it to 200–800. If it is larger, a gap at the start (start > 0)
     * or at the end (end < size) is closed. Otherwise it stays where it is.
     */
    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0f;
    }

    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null || matrix == null) {
            return null;
        }
        // The drawable's intrinsic rectangle mapped through the current matrix gives the image's
        // on-screen bounds in view coordinates.
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }
}
