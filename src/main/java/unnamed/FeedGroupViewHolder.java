/*
 * Finds every view of one feed group row once, from the inflated row, so the code that binds the
 * row can reach them through final fields without searching again. Each field takes the view with
 * its matching id. Any view whose id is not in the row's layout is left null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

/**
 * The views of a feed group row (organization_feedgroup_item): its front with the group and its
 * back, shown after a long press.
 */
public class FeedGroupViewHolder {
    public final View frontView, backView, contentLayout, normalLayout, selectedLayout, emptyView;
    public final View favoriteButton, actionButton, alertSettingsLayout;
    /**
     * Kept as JRCircleImageView, so its own methods can be called without a cast.
     */
    public final JRCircleImageView coverImage;
    public final TextView nameText, descriptionText, favoriteText, alertFeedText, alertReplyText, watchFeedText;
    /**
     * Typed as TextView and ImageView, so binders can set text and images directly.
     */
    public final ImageView favoriteIcon, newBadge;

    /**
     * itemView must be a row inflated from organization_feedgroup_item for these ids to be found.
     */
    public FeedGroupViewHolder(View itemView) {
        frontView = itemView.findViewById(R.id.organization_feedgroup_item_front);
        backView = itemView.findViewById(R.id.organization_feedgroup_item_back);
        contentLayout = itemView.findViewById(R.id.organization_feedgroup_item_content);
        normalLayout = itemView.findViewById(R.id.organization_feedgroup_item_normal);
        selectedLayout = itemView.findViewById(R.id.organization_feedgroup_item_selected);
        emptyView = itemView.findViewById(R.id.organization_feedgroup_item_empty);
        favoriteButton = itemView.findViewById(R.id.organization_feedgroup_favorite_container);
        actionButton = itemView.findViewById(R.id.organization_feedgroup_undo);
        alertSettingsLayout = itemView.findViewById(R.id.organization_feedgroup_item_alert_settings);
        coverImage = itemView.findViewById(R.id.feed_group_item_cover_image_view);
        nameText = itemView.findViewById(R.id.organization_feedgroup_item_name);
        descriptionText = itemView.findViewById(R.id.organization_feedgroup_item_description);
        favoriteText = itemView.findViewById(R.id.organization_feedgroup_item_favorite_text);
        alertFeedText = itemView.findViewById(R.id.organization_feedgroup_item_alert_feed);
        alertReplyText = itemView.findViewById(R.id.organization_feedgroup_item_alert_reply);
        watchFeedText = itemView.findViewById(R.id.organization_feedgroup_item_watch_feed);
        favoriteIcon = itemView.findViewById(R.id.organization_feedgroup_item_favorite_icon);
        newBadge = itemView.findViewById(R.id.organization_feedgroup_item_new_badge);
    }
}
