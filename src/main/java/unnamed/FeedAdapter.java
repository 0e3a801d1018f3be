/*
 * ListView adapter for feed search results. Each row shows the poster's profile image, name,
 * department and team, the group name, the post time, and the content with the keyword
 * highlighted. getView inflates a row only when no view is recycled and caches its child views in
 * a ViewHolder kept as the view tag. The feed list and keyword are kept as given and read by
 * position on every getView call.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;
import java.util.Date;

public class FeedAdapter extends BaseAdapter {
    public Context context;
    /**
     * Backing list, read by position in getCount, getItem and getView; it is stored as passed in,
     * not copied.
     */
    public ArrayList<FeedInfo> feeds;
    /**
     * Text highlighted in each row's content by ViewUtils.highlightKeyword.
     */
    public String keyword;

    public FeedAdapter(Context context, ArrayList<FeedInfo> feeds, String keyword) {
        this.context = context;
        FeedApi apiRequestManager = FeedApi.instance;
        this.feeds = feeds;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        FeedInfo feedInfo = feeds.get(position);
        return feedInfo;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their child views looked up once. Recycled rows reuse the
        // holder stored in the view tag, so findViewById is not repeated.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.search_feed_item, parent, false);
            holder.profileImage = convertView.findViewById(R.id.search_result_item_profile);
            holder.usernameView = convertView.findViewById(R.id.search_result_item_username);
            holder.departmentView = convertView.findViewById(R.id.search_result_item_department);
            holder.groupNameView = convertView.findViewById(R.id.search_result_item_groupname);
            holder.contentView = convertView.findViewById(R.id.search_result_item_content);
            holder.teamNameView = convertView.findViewById(R.id.search_result_item_teamname);
            holder.timeView = convertView.findViewById(R.id.search_result_item_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FeedInfo feedInfo = feeds.get(position);

        // A null or empty image URL is passed as an empty string with the default thumbnail.
        // Otherwise the URL goes through ResourceUtils.resizeImageUrl with 400 first.
        if (TextUtils.isEmpty(feedInfo.userInfo.profileImage)) {
            holder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
        } else {
            holder.profileImage.loadProfileImage(ResourceUtils.resizeImageUrl(feedInfo.userInfo.profileImage, 400), R.drawable.colleague_thumb_default);
        }

        holder.usernameView.setText(feedInfo.userInfo.name);

        UserInfo userInfo = feedInfo.userInfo;
        DepartmentInfo departmentInfo;
        // Department text is cleared when the user or department is missing, so a recycled row
        // does not keep the previous row's department.
        if (userInfo != null && (departmentInfo = userInfo.department) != null) {
            holder.departmentView.setText(departmentInfo.name);
        } else {
            holder.departmentView.setText("");
        }

        holder.groupNameView.setText(feedInfo.groupName);

        // Content is turned into spans using the feed's team id, user id set and feed id set
        // before the optional icon and highlight are added.
        SpannableStringBuilder ssb = ResourceUtils.buildSpannable(feedInfo.teamId,
                new SpannableString(feedInfo.content), feedInfo.userIdSet, feedInfo.feedIdSet,
                context.getResources());

        // A push value of 1 prepends a push-alarm icon and a space through Html.fromHtml. The
        // ImageGetter returns the drawable only for the src "icon" and null for anything else.
        if (feedInfo.push == 1) {
            ssb.insert(0, Html.fromHtml("<img src=\"icon\"/> ", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    if (source.equals("icon")) {
                        Drawable d = ResourceUtils.getDrawable(context.getResources(),
                                R.drawable.img_pushalarm);
                        // Bounds are 10 pixels larger than the intrinsic size in each dimension;
                        // for example, a 24x24 drawable is drawn at 34x34.
                        d.setBounds(0, 0, d.getIntrinsicWidth() + 10, d.getIntrinsicHeight() + 10);
                        return d;
                    }
                    return null;
                }
            }, null));
        }

        // Highlighting runs on the builder after the icon is inserted, so it sees the final text.
        ViewUtils.highlightKeyword(context, ssb, keyword);
        holder.contentView.setText(ssb);

        EstDatabase database = EstDatabase.getInstance();
        String teamName = database.getTeamName(feedInfo.userInfo.teamId);
        holder.teamNameView.setText(teamName);

        // created is in seconds; multiplying by 1000L gives the milliseconds Date expects in long
        // arithmetic. For example, 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
        Date date = new Date(feedInfo.created * 1000L);
        holder.timeView.setText(ViewUtils.formatDate(context, date));

        return convertView;
    }

    /**
     * Child views of one row, created in getView and stored as that row's view tag.
     */
    public class ViewHolder {
        public JRCircleImageView profileImage;
        public TextView usernameView;
        public TextView departmentView;
        public TextView groupNameView;
        public TextView contentView;
        public TextView teamNameView;
        public TextView timeView;
    }
}
