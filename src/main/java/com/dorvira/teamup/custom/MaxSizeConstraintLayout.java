/*
 * Adds float overloads of ConstraintLayout's setMaxWidth and setMaxHeight, so a pixel size read as
 * a float can be passed directly. Each overload truncates the value to int and calls the int
 * version.
 */
package com.dorvira.teamup.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** ConstraintLayout whose maximum size can be given in pixels as read from dimensions. */
public class MaxSizeConstraintLayout extends ConstraintLayout {

    public MaxSizeConstraintLayout(Context context) {
        super(context);
    }

    public MaxSizeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxSizeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxWidth(float maxWidth) {
        // The cast drops the fraction, so 120.9f becomes a maximum of 120 pixels.
        setMaxWidth((int) maxWidth);
    }

    public void setMaxHeight(float maxHeight) {
        setMaxHeight((int) maxHeight);
    }
}
