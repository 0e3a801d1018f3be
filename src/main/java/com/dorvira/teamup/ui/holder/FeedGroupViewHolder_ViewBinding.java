/*
 * Looks up the feed group row's cover image by id in the given row view. ButterKnife's
 * findRequiredViewAsType throws if the id is missing or the view is not a JRCircleImageView.
 */
package com.dorvira.teamup.ui.holder;

import android.view.View;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class FeedGroupViewHolder_ViewBinding implements Unbinder {

    public FeedGroupViewHolder_ViewBinding(FeedGroupViewHolder target, View source) {
        JRCircleImageView coverImageView = Utils.findRequiredViewAsType(source, R.id.feed_group_item_cover_image_view, "field 'coverImageView'", JRCircleImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
