/*
 * Holds a search result group header row and shows its title.
 */
package com.dorvira.teamup.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.TeamInfo;

import unnamed.ListRowHolder;
import unnamed.SearchAnalytics;

public class SearchTeamViewHolder extends ListRowHolder {
    public ImageView foldImageView;
    public TextView titleTextView;
    public TextView moreTextView;

    public TeamInfo team;

    public SearchTeamViewHolder(Context context, View itemView) {
        super(context, itemView);

        // Fills the three view fields through SearchTeamViewHolder_ViewBinding; bindTitle needs
        // this first, or titleTextView and moreTextView are null.
        ButterKnife.bind(this, itemView);
    }

    public void bindTitle(String title) {
        // Each call replaces team with a placeholder whose index is -1. The listener reads the
        // field when clicked, so it reports the latest placeholder.
        team = new TeamInfo();
        team.index = -1L;

        titleTextView.setText(title);

        moreTextView.setOnClickListener(view -> SearchAnalytics.instance.onMoreClick(team));

    }
}
