/*
 * Extends the timeline adapter so that an empty feed list shows one guide row instead of nothing.
 * getCount, getItemViewType and getItem all test the same feed count, so the lone position 0
 * becomes view type 2 with an empty FeedInfo. getView draws that row with the normal timeline
 * layout, hides most of its parts, fills in support branding and a prompt, and leaves every other
 * row to the parent. The prompt's action reads groupInfo at tap time, so it has to be set
 * beforehand.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.post.PostFeedActivity;

import java.util.ArrayList;

public class FeedGuideAdapter extends FeedTimelineAdapter {
    /**
     * Read when the prompt is tapped: while it is null the tap does nothing, and its write value
     * decides between opening the post screen and showing an alert.
     */
    public FeedGroupInfo groupInfo;

    public FeedGuideAdapter(String accessToken, Context context, ArrayList<FeedInfo> arrFeeds,
                            int feedType, View.OnClickListener mOnWatchIconClickListener) {
        super(context, arrFeeds, mOnWatchIconClickListener);
    }

    @Override
    public int getCount() {
        int feedCount = getFeedCount();
        // Reserves one row for the guide when there are no feeds: 0 feeds gives 1, 5 feeds gives
        // 5.
        return feedCount <= 0 ? 1 : feedCount;
    }

    @Override
    public int getItemViewType(int pos) {
        if (getFeedCount() > 0) {
            return super.getItemViewType(pos);
        } else {
            // guide item view type
            return 2;
        }
    }

    @Override
    public FeedInfo getItem(int pos) {
        if (getFeedCount() > 0) {
            return super.getItem(pos);
        } else {
            // Placeholder item for the guide row, so callers of getItem get an object rather than
            // null.
            return new FeedInfo();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            FeedViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.timeline_item, parent, false);
                holder = new FeedViewHolder();

                // Binds with type 2 so the holder is set up for the guide row.
                holder.bindViews(convertView, 2);
                convertView.setTag(holder);
            } else {
                holder = (FeedViewHolder) convertView.getTag();
            }

            //region feed info
            // profile img
            holder.profileImage.setImageResource(R.drawable.launcher_icon);

            // username
            String tmp = context.getResources().getString(R.string.app_name) + " "
                    + context.getResources().getString(R.string.teamup_support);
            holder.username.setText(tmp);
            // Lifts any width cap so the joined app name and support label is not cut short.
            holder.username.setMaxWidth(Integer.MAX_VALUE);
            // Clears any listener so the name does nothing when tapped.
            holder.username.setOnClickListener(null);

            // department, feed group
            holder.department.setVisibility(View.GONE);
            holder.feedGroupName.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.GONE);
            //endregion

            //region content text
            holder.contentText.setText(R.string.feed_group_guide);

            //endregion

            //region files
            holder.fileLayout.setVisibility(View.GONE);
            //endregion

            //region more show text
            holder.moreText.setVisibility(View.GONE);
            //endregion

            //region date info
            holder.timeText.setVisibility(View.GONE);
            holder.watchImage.setVisibility(View.GONE);
            holder.teamName.setVisibility(View.GONE);
            //endregion

            //region delete
            holder.deleteIcon.setVisibility(View.GONE);
            //endregion

            //region extra text
            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(R.string.write_first_feed);
            holder.extraText.setOnClickListener(v -> {
                if (groupInfo != null) {
                    // Only a write value of 1 opens the post screen; any other value shows the
                    // unauthorized message.
                    if (groupInfo.write == 1) {
                        Intent intent = PostFeedActivity.newIntent(context, groupInfo);
                        context.startActivity(intent);
                    } else {
                        AlertBuilder alertBuilder = new AlertBuilder(context);
                        alertBuilder.setMessage(R.string.feed_write_unauthorized);
                        alertBuilder.show();
                    }
                }
            });
            //endregion

            //region bottom layout
            holder.likeIcon.setImageResource(R.drawable.feed_like_off);

            // One grey for all four labels, matching the like-off icon set above.
            int color = ResourceUtils.getColor(context.getResources(), R.color.A5A5A5);
            holder.likeLabel.setTextColor(color);
            holder.replyLabel.setTextColor(color);
            holder.likeCountText.setTextColor(color);
            holder.replyCountText.setTextColor(color);
            //endregion

            return convertView;
        }
        // Real feed rows, and any type other than 2, are drawn by the parent.
        return super.getView(position, convertView, parent);
    }
}
