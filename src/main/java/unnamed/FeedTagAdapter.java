/*
 * Supplies the rows of a dropdown list of TagFeedInfo items. Count, item and id are read straight
 * from the items list, which is kept as passed in, not copied. getView fills one row layout with
 * the item's highlighted tag number, writer name, group name and content.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.hshi.R;

import java.util.List;

/**
 * The feeds offered while a feed tag ("#...") is typed in a post or reply: number, writer,
 * board and text.
 */
public class FeedTagAdapter extends BaseAdapter {
    public final Context context;
    public List<TagFeedInfo> items;

    public FeedTagAdapter(Context context, List<TagFeedInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TagFeedInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the feed id, so list callbacks receive the feed's id, not its position.
        return items.get(position).feedId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and all four text fields are set below, so no text
        // from its previous item stays on screen.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.tag_feed_item_layout, parent, false);
        TagFeedInfo item = items.get(position);
        ((TextView) view.findViewById(R.id.tag_feed_item_number)).setText(item.buildHighlightedTag(context, ""));
        ((TextView) view.findViewById(R.id.tag_feed_item_name)).setText(item.userInfo != null ? item.userInfo.name : "");
        ((TextView) view.findViewById(R.id.tag_feed_item_groupname)).setText(item.groupName);
        ((TextView) view.findViewById(R.id.tag_feed_item_content)).setText(item.content);
        return view;
    }
}
