/*
 * Builds and draws a scrollable tab row bound to a ViewPager. setViewPager stores the pager and
 * the starting position, registers a PageListener and calls notifyDataSetChanged. That call
 * rebuilds one equal-width tab per adapter page through createTab, and it reads the pager, so it
 * cannot run before setViewPager. PageListener writes the pager's position and scroll offset into
 * currentPosition and currentPositionOffset, scrolls to keep the current tab centered and forwards
 * each callback to the optional delegate listener. onDraw reads the same two fields to slide the
 * indicator between tabs.
 */
package com.dorvira.teamup.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvira.teamup.hshi.R;

/**
 * Tab row over a ViewPager: one tab per page (its icon when the adapter is a TabIconProvider, else
 * its title), a tap selects the page and an indicator under the tabs follows the pager's scroll.
 * Each tab is tagged with its position and holds a hidden count badge.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's only child. Each tab sits at the child index equal to its page position,
     * and both onDraw and PageListener look tabs up by that index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;

    public interface TabIconProvider {
        int getTabIcon(int position, boolean isActive);
    }

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the view's width when the tabs are narrower, so
        // the weighted tabs share the full width.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default. Clearing the flag lets onDraw paint the
        // indicator.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 3dp converted to pixels, for example 6 px at density 2. createTab also uses it as the
        // basis for tab padding.
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(getResources().getColor(R.color.appPrimaryColor));
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Builds the tabs for the pager's pages, the one at currentPosition shown as active. */
    public void setViewPager(int currentPosition, ViewPager pager) {
        this.pager = pager;
        this.currentPosition = currentPosition;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the count is 0, so the row is left empty and onDraw finds no tab to
        // underline.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Zero width with weight 1 gives every tab an equal share of the container's width.
            tabsContainer.addView(createTab(adapter, i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        invalidate();
    }

    private View createTab(PagerAdapter adapter, final int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        // The tag records the page position on each tab view.
        tab.setTag(position);
        tab.setContentDescription(adapter.getPageTitle(position));
        if (adapter instanceof TabIconProvider) {
            ImageView icon = new ImageView(context);
            icon.setId(R.id.main_tab_icon);
            // The active flag is evaluated once, when the tab is built, from currentPosition at
            // that moment.
            icon.setImageResource(((TabIconProvider) adapter).getTabIcon(position, position == currentPosition));
            tab.addView(icon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            TextView title = new TextView(context);
            title.setText(adapter.getPageTitle(position));
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        TextView count = new TextView(context);
        count.setId(R.id.main_tab_alert_count);
        // The count badge starts hidden in the top-end corner. Its id lets code holding the tab
        // find it.
        count.setVisibility(View.GONE);
        tab.addView(count, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Padding is three indicator heights on every side, for example 18 px at density 2.
        int padding = indicatorHeight * 3;
        tab.setPadding(padding, padding, padding, padding);
        // A tap only changes the pager's item. The indicator then moves through the PageListener
        // callbacks that the change triggers.
        tab.setOnClickListener(v -> pager.setCurrentItem(position));
        return tab;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index outside the children, so an empty row or a stale
        // position draws no indicator.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // The indicator is interpolated toward the next tab. Example: tab 0 spans 0–100, tab 1
        // spans 100–200 and the offset is 0.25, so the indicator spans 25–125.
        if (next != null && currentPositionOffset > 0f) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // A bar along the bottom edge, indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so the tab is centered. Example: tab left 300, tab width 100 and view
                // width 400 give a scroll x of 300 - 150 = 150.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Resets the offset so the indicator sits fully under the selected tab, even if no
            // final scroll callback arrives.
            currentPositionOffset = 0f;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
