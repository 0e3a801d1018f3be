/*
 * Expanding a group through expandGroup(int, boolean) fades that group's children in. After the
 * framework expands the group, a posted task scans the attached rows and animates the alpha of
 * each child of that group from 0 to 1 over EXPAND_FADE_MS. AnimatedAdapter forwards each child
 * call of the adapter to its getChildItem* counterpart.
 */
package com.dorvira.teamup.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose children fade in when a group expands. Its adapters give their
 * children through the getChildItem* methods.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final long EXPAND_FADE_MS = 200;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean expandGroup(int groupPos, boolean animate) {
        // The framework returns false when the group was already expanded, and then no fade runs.
        boolean expanded = super.expandGroup(groupPos, animate);
        if (expanded) {
            post(() -> {
                // Fades in the group's children that are on screen once they are laid out.
                for (int i = 0; i < getChildCount(); i++) {
                    // Attached row i sits at flat position firstVisible + i. For example, first
                    // visible 4 and i 2 give 6, which is then unpacked into a group and a child.
                    long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
                    // Group headers and the children of other groups keep full alpha.
                    if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPos) {
                        View child = getChildAt(i);
                        // Starting from 0 makes every matched row fade through the full range.
                        child.setAlpha(0f);
                        child.animate().alpha(1f).setDuration(EXPAND_FADE_MS);
                    }
                }
            });
        }
        return expanded;
    }

    public abstract static class AnimatedAdapter extends BaseExpandableListAdapter {

        public abstract View getChildItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getChildItemCount(int groupPosition);

        /**
         * Every child gets type 0 by default. A subclass with several types overrides this and
         * getChildItemTypeCount together, keeping each type below the count.
         */
        public int getChildItemType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getChildItemTypeCount() {
            return 1;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getChildItemView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getChildItemCount(groupPosition);
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return getChildItemType(groupPosition, childPosition);
        }

        @Override
        public int getChildTypeCount() {
            return getChildItemTypeCount();
        }
    }
}
