/*
 * Assigns the search group header's fold image, title text and "more" text from the row view by
 * id. Each lookup throws if the id is missing or the view is of another type, so the row layout
 * must contain all three views before SearchTeamViewHolder can bind.
 */
package com.dorvira.teamup.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class SearchTeamViewHolder_ViewBinding implements Unbinder {

    public SearchTeamViewHolder_ViewBinding(SearchTeamViewHolder target, View source) {
        target.foldImageView = Utils.findRequiredViewAsType(source, R.id.search_team_group_item_fold_image_view, "field 'foldImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.search_team_group_item_title_text_view, "field 'titleTextView'", TextView.class);
        target.moreTextView = Utils.findRequiredViewAsType(source, R.id.search_team_group_item_more_text_view, "field 'moreTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
