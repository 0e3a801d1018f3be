/*
 * Clips an image view's drawing to a rounded rectangle covering the whole view. onDraw rebuilds
 * the clip path from the current size on every draw and fills it with placeholderColor. The
 * superclass then draws the image on top, inside the same clip.
 */
package com.dorvira.teamup.custom.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view drawn inside a rectangle with rounded corners, filled with the placeholder color
 * where the image leaves it uncovered (or while there is none).
 */
public class RoundedImageView extends AppCompatImageView {
    /**
     * Corner radius in dp, converted to pixels in onDraw, for example 30 px at density 3.
     */
    private static final float CORNER_RADIUS_DP = 10f;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Stays 0, a fully transparent color, until setPlaceholderColor is called.
     */
    private int placeholderColor;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlaceholderColor(int color) {
        placeholderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        // The rectangle covers the full view and ignores padding.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring to this count keeps the clip from affecting anything drawn after
        // this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawColor(placeholderColor);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
