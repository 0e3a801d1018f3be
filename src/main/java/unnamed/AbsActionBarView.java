package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;

import com.dorvira.teamup.hshi.R;

public abstract class AbsActionBarView extends ViewGroup {

    // Widgets
    public ActionMenuView menuView;

    public final Context popupContext;

    public ActionMenuPresenter menuPresenter;

    public int contentHeight;

    public PropertyAnimation currentAnimation;

    public boolean hoverBlocked;
    public boolean touchBlocked;

    public final VisibilityAnimListener animListener = new VisibilityAnimListener();

    public AbsActionBarView(Context context) {
        this(context, null);
    }

    public AbsActionBarView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public AbsActionBarView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);

        final TypedValue outValue = new TypedValue();
        // Popups use the theme named by actionBarPopupTheme only when it resolves to a non-zero
        // resource id. Otherwise they share the bar's own context.
        if (context.getTheme()
                .resolveAttribute(R.attr.actionBarPopupTheme, outValue, true)
                && outValue.resourceId != 0) {
            popupContext = new ContextThemeWrapper(context, outValue.resourceId);
        } else {
            popupContext = context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Action bar can change size on configuration changes.
        // Reread the desired height from the theme-specified style.
        TypedArray a = getContext().obtainStyledAttributes(null,
                StyleableAttrs.actionBar,
                R.attr.actionBarStyle, 0);
        // Zero is the fallback when the style does not set the dimension at index 13.
        setContentHeight(a.getLayoutDimension(13, 0));
        a.recycle();

        if (menuPresenter != null) {
            // The action button limit s is recalculated only while t is false. For example, a 411
            // x 731 dp screen gets 3, a 540 dp width gets 4, and a width or smallest width over
            // 600 dp gets 5.
            if (!menuPresenter.t) {
                // Number of action buttons that fit the current screen size.
                Configuration config = menuPresenter.d.getResources().getConfiguration();
                int widthDp = config.screenWidthDp;
                int heightDp = config.screenHeightDp;
                if (config.smallestScreenWidthDp > 600 || widthDp > 600
                        || (widthDp > 960 && heightDp > 720)
                        || (widthDp > 720 && heightDp > 960)) {
                    menuPresenter.s = 5;
                } else if (widthDp >= 500
                        || (widthDp > 640 && heightDp > 480)
                        || (widthDp > 480 && heightDp > 640)) {
                    menuPresenter.s = 4;
                } else if (widthDp >= 360) {
                    menuPresenter.s = 3;
                } else {
                    menuPresenter.s = 2;
                }
            }

            MenuModel menu = menuPresenter.e;
            if (menu != null) {
                // The menu is refreshed because the button limit may have just changed.
                menu.onItemsChanged(true);
            }
        }
    }

    public abstract void setContentHeight(int height);

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            // Reset the hover blocked flag at the beginning of a new hover
            // "gesture".
            hoverBlocked = false;
        }

        if (!hoverBlocked) {
            final boolean handled = super.onHoverEvent(event);
            if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
                // If the initial hover enter is not handled, consume the rest
                // of the gesture as well.
                hoverBlocked = true;
            }
        }

        if (action == MotionEvent.ACTION_HOVER_EXIT
                || action == MotionEvent.ACTION_CANCEL) {
            hoverBlocked = false;
        }

        // Always returns true, so hover events never reach views behind the bar, even when
        // blocked.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset the touch blocked flag at the beginning of a new touch
            // "gesture".
            touchBlocked = false;
        }

        if (!touchBlocked) {
            final boolean handled = super.onTouchEvent(ev);
            if (action == MotionEvent.ACTION_DOWN && !handled) {
                // If the initial down event is not handled, consume the rest of
                // the gesture as well.
                touchBlocked = true;
            }
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchBlocked = false;
        }

        // Always returns true, so touches never fall through to views behind the bar.
        return true;
    }

    /**
     * Lays out a child vertically centred in the content area, starting at x,
     * or ending at x when reverse is set.
     *
     * @param child            Child to position
     * @param x                X position to anchor relative to
     * @param y                Y position of the content area's top
     * @param contentHeight    Height of the bar's content area
     * @param reverse          true to place the child to the left of x
     * @return The signed width by which the x boundary moves
     */
    public int positionChild(View child, int x, int y, int contentHeight, boolean reverse) {
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        // Centres the child in the content area. For example, contentHeight 56 and childHeight 40
        // give childTop = y + 8. Odd remainders round down.
        final int childTop = y + (contentHeight - childHeight) / 2;

        if (reverse) {
            child.layout(x - childWidth, childTop, x, childTop + childHeight);
        } else {
            child.layout(x, childTop, x + childWidth, childTop + childHeight);
        }

        // The result is negative in reverse mode, so callers can add it to x in either direction.
        final int nextX = reverse ? -childWidth : childWidth;
        return nextX;
    }

    /**
     * Measure a child view to fit within the specified dimensions.
     *
     * @param child         Child view to measure
     * @param availableWidth Available width for the child
     * @return The remaining available width after measuring this child.
     */
    public int measureChildView(View child, int availableWidth, int childSpecHeight, int spacing) {
        child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                childSpecHeight);

        availableWidth -= child.getMeasuredWidth();
        availableWidth -= spacing;

        // Clamped at zero. For example, 100 available minus a child of 80 and spacing of 30 gives
        // 0, not -10.
        return Math.max(0, availableWidth);
    }

    /**
     * Applies the target visibility when the fade ends, unless it was cancelled. It calls
     * super.setVisibility to bypass the override, which would cancel the running animation.
     */
    public class VisibilityAnimListener implements PropertyAnimationListener {
        public boolean canceled = false;
        public int visibility;

        @Override
        public void onAnimationStart(View view) {
            // The bar must be visible while it fades, including when fading out.
            AbsActionBarView.super.setVisibility(View.VISIBLE);
            canceled = false;
        }

        @Override
        public void onAnimationEnd(View view) {
            // A cancelled run leaves currentAnimation and the visibility to whoever cancelled it.
            if (canceled)
                return;

            currentAnimation = null;
            AbsActionBarView.super.setVisibility(visibility);
        }

        @Override
        public void onAnimationCancel(View view) {
            canceled = true;
        }
    }

    public PropertyAnimation animateToVisibility(int visibility, long duration) {
        // Only one fade may drive alpha at a time, and the shared listener holds one target
        // visibility.
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        if (visibility == View.VISIBLE) {
            if (getVisibility() != View.VISIBLE) {
                // Alpha is reset to 0 only when the bar is not already visible, so fading in from
                // a visible state does not flicker.
                setAlpha(0f);
            }

            PropertyAnimation anim = KeyEventUtils.animate(this);
            anim.alpha(1f);
            anim.setDuration(duration);
            this.currentAnimation = anim;
            animListener.visibility = visibility;
            anim.setListener(animListener);
            return anim;

        } else {
            PropertyAnimation anim = KeyEventUtils.animate(this);
            anim.alpha(0f);
            anim.setDuration(duration);
            this.currentAnimation = anim;
            animListener.visibility = visibility;
            anim.setListener(animListener);
            return anim;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // A direct change cancels any running fade, so that fade's end callback cannot overwrite
        // this visibility.
        if (visibility != getVisibility()) {
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }
            super.setVisibility(visibility);
        }
    }
}
