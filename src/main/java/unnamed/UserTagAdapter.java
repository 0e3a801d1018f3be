/*
 * Supplies the rows of a user tag candidate list from the items list. getCount, getItem and
 * getItemId all read items directly, so whoever changes the list must call notifyDataSetChanged.
 * getView binds picture, name, label and membership from the TagUserInfo at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.hshi.R;

import java.util.List;

/**
 * The people offered while a user tag ("@...") is typed in a post or reply: picture, name, label
 * and membership.
 */
public class UserTagAdapter extends BaseAdapter {
    public final Context context;
    public List<TagUserInfo> items;

    public UserTagAdapter(Context context, List<TagUserInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TagUserInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the user's id, so two entries for the same user report the same id.
        return items.get(position).userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one. With attachToRoot false, the parent
        // adds the new view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.tag_user_item_layout, parent, false);
        TagUserInfo item = items.get(position);
        ((JRCircleImageView) view.findViewById(R.id.tag_user_image))
                .loadProfileImage(ResourceUtils.getProfileImageUrl(item.profile, 200), R.drawable.colleague_thumb_default);
        ((TextView) view.findViewById(R.id.tag_user_name)).setText(item.highlightName(context, ""));
        ((TextView) view.findViewById(R.id.tag_user_position)).setText(item.label);
        ((TextView) view.findViewById(R.id.tag_department_and_member)).setText(item.describeMembership(context.getResources()));
        return view;
    }
}
