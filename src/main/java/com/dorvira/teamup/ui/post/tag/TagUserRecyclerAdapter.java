/*
 * Adapter that turns each TagUserInfo into a row with a profile image, a name highlighted against
 * the keyword, a position label and a membership line, and passes the item to the listener when
 * the row is tapped. items and keyword are public fields set from outside; the list starts empty,
 * and the caller must notify the adapter after changing them. Rows are inflated from
 * tag_user_item_layout and bound through the holder's ButterKnife binding.
 */
package com.dorvira.teamup.ui.post.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;

import java.util.Collections;
import java.util.List;

import unnamed.ResourceUtils;
import unnamed.StringBuilders;

public class TagUserRecyclerAdapter extends RecyclerView.Adapter {
    public Context context;
    public String keyword;
    public FeedActivity.TagUserListener listener;
    public List<TagUserInfo> items;

    public TagUserRecyclerAdapter(Context context, FeedActivity.TagUserListener listener) {
        this.context = context;
        this.listener = listener;
        // An immutable empty list, so getItemCount is 0 until a caller assigns a new list.
        this.items = Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TagUserHolder holder = (TagUserHolder) viewHolder;
        final TagUserInfo item = this.items.get(position);

        // A null or empty profile loads an empty URL; any other value goes through resizeImageUrl
        // with 400 first. Both cases give colleague_thumb_default as the fallback drawable.
        if (TextUtils.isEmpty(item.profile)) {
            holder.profile.loadProfileImage("", R.drawable.colleague_thumb_default);
        } else {
            holder.profile.loadProfileImage(ResourceUtils.resizeImageUrl(item.profile, 400), R.drawable.colleague_thumb_default);
        }

        // The current keyword is read on each bind, so a changed keyword only affects rows bound
        // afterwards.
        holder.name.setText(item.highlightName(this.context, this.keyword));
        holder.position.setText(item.label);
        // The membership text is built from the context's resources on every bind.
        holder.departmentAndMember.setText(item.describeMembership(this.context.getResources()));

        // Setting the listener per bind ties a recycled view to the item it currently shows.
        holder.itemView.setOnClickListener(view -> this.listener.onTagUserClick(item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringBuilders.inflate(parent, R.layout.tag_user_item_layout, parent, false);

        return new TagUserHolder(view);
    }

    public static class TagUserHolder extends RecyclerView.ViewHolder {
        public JRCircleImageView profile;
        public TextView name;
        public TextView position;
        public TextView departmentAndMember;

        public TagUserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
