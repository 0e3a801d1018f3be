/*
 * Binds the toolbar and the draggable group list of ReorderFeedGroupActivity from its layout by
 * id. A missing or mistyped view fails with an error naming the field, and unbind leaves both
 * fields set.
 */
package com.dorvira.teamup.ui.feedgroup.reorder;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.DynamicListView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class ReorderFeedGroupActivity_ViewBinding implements Unbinder {
    public ReorderFeedGroupActivity_ViewBinding(ReorderFeedGroupActivity activity, View view) {
        activity.vToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
        activity.vGroupListview = Utils.findRequiredViewAsType(view, R.id.reorder_favorite_groups_listview, "field 'vGroupListview'", DynamicListView.class);
    }

    @Override
    public void unbind() {
    }
}
