/*
 * Fills a LikeRecyclerAdapter.LikeHolder by finding its profile image by id in the item view,
 * throwing if it is missing or is not a JRCircleImageView.
 */
package com.dorvira.teamup.ui.feed;

import android.view.View;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class LikeRecyclerAdapter$LikeHolder_ViewBinding implements Unbinder {
    /**
     * source is the itemView given to LikeHolder's constructor.
     */
    public LikeRecyclerAdapter$LikeHolder_ViewBinding(LikeRecyclerAdapter.LikeHolder target, View source) {
        target.profile = Utils.findRequiredViewAsType(source, R.id.feed_detail_likeImageView, "field 'profile'", JRCircleImageView.class);
    }

    @Override
    public void unbind() {
    }
}
