/*
 * Looks up the dialog's team list view by id and fails if the layout lacks it; the dialog
 * constructor needs this done before it sets the adapter.
 */
package com.dorvira.teamup.ui.search.message;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class SearchMessageSelectTeamDialog_ViewBinding implements Unbinder {

    public SearchMessageSelectTeamDialog_ViewBinding(SearchMessageSelectTeamDialog dialog, View source) {
        dialog.teamListView = Utils.findRequiredViewAsType(source, R.id.search_select_group_listview, "field 'teamListView'", ListView.class);
    }

    @Override
    public void unbind() {
    }
}
