package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.teamup.data.model.FeedGroupInfo;

import java.util.ArrayList;

/**
 * The rows of the favourite-group reorder list: one group name per row. It shows the list it was
 * given, so moves the list view makes in that list show on the next notifyDataSetChanged.
 */
public class FeedGroupReorderAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FeedGroupInfo> groups;

    public FeedGroupReorderAdapter(Context context, ArrayList<FeedGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public FeedGroupInfo getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return groups.get(position).feedGroupId;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).groupName);
        return convertView;
    }
}
