/*
 * Adapter that turns each TagFeedInfo into a row showing a highlighted number, the author's name,
 * the department and the content, and passes the row's item to the listener when the row is
 * tapped. items and keyword are public fields set from outside, and the list starts empty. After
 * replacing either one, the caller must notify the adapter before rows show the change. Rows are
 * inflated from tag_feed_item_layout, and their views are found by the holder's ButterKnife
 * binding.
 */
package com.dorvira.teamup.ui.post.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;

import java.util.Collections;
import java.util.List;

import unnamed.StringBuilders;

public class TagFeedRecyclerAdapter extends RecyclerView.Adapter {
    public Context context;
    public String keyword;
    public FeedActivity.TagFeedListener listener;
    public List<TagFeedInfo> items;

    public TagFeedRecyclerAdapter(Context context, FeedActivity.TagFeedListener listener) {
        this.context = context;
        this.listener = listener;
        // An empty list instead of null lets getItemCount return 0 before items is assigned; the
        // list is immutable, so callers replace the field rather than add to it.
        this.items = Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TagFeedHolder holder = (TagFeedHolder) viewHolder;
        final TagFeedInfo item = this.items.get(position);

        // keyword is read on every bind, so a new keyword only affects rows bound after it is set.
        holder.feedNumber.setText(item.buildHighlightedTag(this.context, this.keyword));
        holder.userName.setText(item.userInfo.name);
        holder.department.setText(item.departmentInfo.name);
        holder.content.setText(item.content);

        // A new listener is set on each bind with this row's item, so a recycled view always
        // reports the item it now shows.
        holder.itemView.setOnClickListener(view -> this.listener.onTagFeedClick(item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringBuilders.inflate(parent, R.layout.tag_feed_item_layout, parent, false);

        return new TagFeedHolder(view);
    }

    public static class TagFeedHolder extends RecyclerView.ViewHolder {
        public TextView feedNumber;
        public TextView userName;
        public TextView department;
        public TextView content;

        public TagFeedHolder(View itemView) {
            super(itemView);
            // The four view fields are null until this binding runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
