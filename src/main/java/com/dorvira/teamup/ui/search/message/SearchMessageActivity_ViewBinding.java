/*
 * Binds the activity's toolbar, team label, result list and progress layout to its fields by view
 * id, failing if any is missing. It also wires the team selector container so a click opens the
 * team dialog through showSelectTeamDialog. unbind is empty, so the fields and the listener stay
 * set.
 */
package com.dorvira.teamup.ui.search.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.AnimatedExpandableListView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchMessageActivity_ViewBinding implements Unbinder {

    public SearchMessageActivity_ViewBinding(final SearchMessageActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.spinnerTextView = Utils.findRequiredViewAsType(source, R.id.search_message_spinner_text_view, "field 'spinnerTextView'", TextView.class);
        target.messageListView = Utils.findRequiredViewAsType(source, R.id.search_message_list_view, "field 'messageListView'", AnimatedExpandableListView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.search_message_loading_progress, "field 'progressLayout'", LinearLayout.class);
        // DebouncingOnClickListener ignores a click that arrives before the previous one is
        // handled, so a double tap opens one dialog.
        Utils.findRequiredView(source, R.id.search_message_spinner_container, "method 'showSelectTeamDialog'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View doClickView) {
                        target.showSelectTeamDialog();
                    }
                });
    }

    @Override
    public void unbind() {
    }
}
