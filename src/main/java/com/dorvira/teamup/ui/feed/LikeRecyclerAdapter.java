/*
 * Supplies a RecyclerView with one profile image per like on a post. onCreateViewHolder inflates
 * feed_detail_like_item and wraps it in a LikeHolder, whose constructor binds the image view
 * through LikeRecyclerAdapter$LikeHolder_ViewBinding. onBindViewHolder loads the liker's profile
 * image into that view and makes a tap report the Like to the FeedActivity.LikeListener. The list
 * starts empty and the shown code never replaces it, so until the field is assigned the adapter
 * shows no items.
 */
package com.dorvira.teamup.ui.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.Like;
import com.dorvira.teamup.hshi.R;

import java.util.Collections;
import java.util.List;

import unnamed.StringBuilders;

public class LikeRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Read by getItemCount and onBindViewHolder.
     */
    public List<Like> likes;
    public FeedActivity.LikeListener listener;

    public LikeRecyclerAdapter(FeedActivity.LikeListener listener) {
        this.listener = listener;
        this.likes = Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        return likes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LikeHolder holder = (LikeHolder) viewHolder;
        final Like like = likes.get(position);
        // Unlike FeedReplyAdapter, there is no fallback here: like.userInfo must be non-null or
        // the bind throws.
        holder.profile.loadProfileImage(like.userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
        holder.profile.setOnClickListener(view -> listener.onLikeClick(like));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringBuilders.inflate(parent, R.layout.feed_detail_like_item, parent, false);
        return new LikeHolder(view);
    }

    public static class LikeHolder extends RecyclerView.ViewHolder {
        public JRCircleImageView profile;
        public LikeHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means each holder finds its view once, and later binds
            // only change its content.
            ButterKnife.bind(this, itemView);
        }
    }

}
