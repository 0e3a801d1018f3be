/*
 * Binds the feed group row holder's cover image and name fields to their views by id when
 * ButterKnife.bind runs in the holder's constructor. The cover must be a JRCircleImageView, so a
 * layout with another widget at that id fails the lookup.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class TeamFileAdapter$HistoryGroupViewHolder_ViewBinding implements Unbinder {
    public TeamFileAdapter$HistoryGroupViewHolder_ViewBinding(TeamFileAdapter.HistoryGroupViewHolder holder, View view) {
        holder.image = Utils.findRequiredViewAsType(view, R.id.feed_group_item_cover_image_view, "field 'image'", JRCircleImageView.class);
        holder.name = Utils.findRequiredViewAsType(view, R.id.feed_group_item_name_text_view, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
