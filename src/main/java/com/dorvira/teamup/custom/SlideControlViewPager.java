package com.dorvira.teamup.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that a page's inner pager can lock for one direction: with lock 1 the next swipe may
 * not move to the next page, with -1 not to the previous one. The lock ends with that swipe or
 * with a page change.
 */
public class SlideControlViewPager extends ViewPager {
    private int temporaryLock;
    private float downX;

    public SlideControlViewPager(Context context) {
        super(context);
    }

    public SlideControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTemporaryLock(int direction) {
        temporaryLock = direction;
    }

    /** Called when the page at position (of pageCount) is selected: a new page ends the lock. */
    public void updateSlideControl(int position, int pageCount) {
        temporaryLock = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isLocked(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isLocked(ev) && super.onTouchEvent(ev);
    }

    private boolean isLocked(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Finger moving left heads for the next page (1), moving right for the previous (-1).
        boolean locked = action == MotionEvent.ACTION_MOVE && temporaryLock != 0
                && Math.signum(downX - ev.getX()) == temporaryLock;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            temporaryLock = 0;
        }
        return locked;
    }
}
