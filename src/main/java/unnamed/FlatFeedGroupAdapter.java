/*
 * Binds each group to a recycled organization_feedgroup_item row through a FeedGroupViewHolder
 * kept in the row's tag. The list is held by reference, not copied, so getCount and getView read
 * whatever the caller's list holds at that moment.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.hshi.R;

import java.util.List;

/**
 * One team's feed groups as a flat list (list modes 2 and 5). It shows the list it was given, so
 * the caller refills that list and notifies.
 */
public class FlatFeedGroupAdapter extends BaseAdapter {
    public final Context context;
    public final int mode;
    public final List<FeedGroupInfo> items;

    public FlatFeedGroupAdapter(Context context, int mode, List<FeedGroupInfo> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedGroupInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a group when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.organization_feedgroup_item, parent, false);
            // The holder is made only when a row is inflated; a recycled row brings its holder
            // back through the tag.
            convertView.setTag(new FeedGroupViewHolder(convertView));
        }
        FeedGroupViewHolder holder = (FeedGroupViewHolder) convertView.getTag();
        FeedGroupInfo group = getItem(position);
        holder.nameText.setText(group.groupName);
        // Description and favorite are always hidden in this list; the badge shows only when the
        // app-wide switch is on and the group has new feeds, so newFeed 0 hides it.
        holder.descriptionText.setVisibility(View.GONE);
        holder.favoriteButton.setVisibility(View.GONE);
        holder.newBadge.setVisibility(AppConfig.newFeedBadgeEnabled && group.newFeed > 0 ? View.VISIBLE : View.GONE);
        // A group without a thumbnail passes an empty URL; otherwise the thumbnail's URL built for
        // 400 is used, with cover_01 given alongside.
        holder.coverImage.loadProfileImage(group.thumbnail == null ? "" : group.thumbnail.buildUrl(400), R.drawable.cover_01);
        return convertView;
    }
}
