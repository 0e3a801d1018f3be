/*
 * Keeps one header and one footer reference and overrides ListView's add and remove methods around
 * them. Adding a header first removes the stored one through the overridden removeHeaderView,
 * which clears the field, then stores and adds the new view. Footers follow the same steps.
 */
package com.dorvira.teamup.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** ListView holding at most one header and one footer: adding another replaces the one it has. */
public class SingleHeaderFooterListView extends ListView {
    private View headerView;
    private View footerView;

    public SingleHeaderFooterListView(Context context) {
        super(context);
    }

    public SingleHeaderFooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleHeaderFooterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        if (headerView != null) {
            // Goes through the override, so the field is cleared and ListView drops the old view
            // before the new one is stored.
            removeHeaderView(headerView);
        }
        headerView = v;
        super.addHeaderView(v, data, isSelectable);
    }

    @Override
    public boolean removeHeaderView(View v) {
        // Only the stored view clears the field. Removing any other view goes to ListView and
        // leaves the reference as it was.
        if (v == headerView) {
            headerView = null;
        }
        return super.removeHeaderView(v);
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        if (footerView != null) {
            removeFooterView(footerView);
        }
        footerView = v;
        super.addFooterView(v, data, isSelectable);
    }

    @Override
    public boolean removeFooterView(View v) {
        // Same rule as for headers: the reference is cleared only when the stored footer itself is
        // removed.
        if (v == footerView) {
            footerView = null;
        }
        return super.removeFooterView(v);
    }
}
