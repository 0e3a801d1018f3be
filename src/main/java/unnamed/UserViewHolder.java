/*
 * Holds the views of one colleague row, each looked up once so adapters can bind without searching
 * the row again. Several fields are two names for one view: flipView and actionLayout are the
 * front, and bookmarkLabel and confirmButton are the flip action. Any id missing from the inflated
 * layout leaves its field null, so callers check before use.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

/**
 * The views of a colleague row (organization_user_item): the front with the person, the back with
 * the bookmark action a long press flips to.
 */
public class UserViewHolder {
    public final View flipView, actionLayout, confirmLayout, profileClickArea, bookmarkView;
    public final JRCircleImageView profileImageView;
    public final ImageView stateIconView, messageIconView;
    public final TextView nameView, positionView, userStatusView, displayStatusView, departmentView, messageView;
    public final TextView bookmarkLabel, confirmButton, cancelButton;
    /** Only in organization_user_item_feedgroup (the feed group member list); null in the other rows. */
    public final View clickView, divider, meIcon, leaderIcon, bottomDivider;
    /** The expel (ban) button of organization_user_item, shown only on the member removal screen. */
    public final View banButton;

    /**
     * Takes a row that is already inflated. Unlike UserViewHolder2, it does not store itself as
     * the view's tag, so keeping the holder is up to the caller.
     */
    public UserViewHolder(View itemView) {
        // Both names refer to the same front view, so a flip animation or a click listener set
        // through either reaches the same object.
        flipView = actionLayout = itemView.findViewById(R.id.organization_user_item_front);
        confirmLayout = itemView.findViewById(R.id.organization_user_item_back);
        profileClickArea = itemView.findViewById(R.id.organization_user_item_profile_container);
        bookmarkView = itemView.findViewById(R.id.organization_user_item_bookmark);
        profileImageView = itemView.findViewById(R.id.organization_user_item_profile);
        stateIconView = itemView.findViewById(R.id.organization_user_item_state_icon);
        messageIconView = itemView.findViewById(R.id.organization_user_item_message_icon);
        nameView = itemView.findViewById(R.id.organization_user_item_name);
        positionView = itemView.findViewById(R.id.organization_user_item_position);
        userStatusView = itemView.findViewById(R.id.organization_user_item_user_status);
        displayStatusView = itemView.findViewById(R.id.organization_user_item_display_status);
        departmentView = itemView.findViewById(R.id.organization_user_item_department);
        messageView = itemView.findViewById(R.id.organization_user_item_message);
        // One TextView under two names: text set through bookmarkLabel is what confirmButton
        // shows.
        bookmarkLabel = confirmButton = itemView.findViewById(R.id.organization_user_item_flip_action);
        cancelButton = itemView.findViewById(R.id.organization_user_item_undo);
        clickView = itemView.findViewById(R.id.organization_user_item_click_area);
        divider = itemView.findViewById(R.id.organization_user_item_divider);
        meIcon = itemView.findViewById(R.id.organization_user_item_me);
        leaderIcon = itemView.findViewById(R.id.organization_user_item_leader);
        bottomDivider = itemView.findViewById(R.id.organization_user_item_bottom_divider);
        banButton = itemView.findViewById(R.id.organization_user_item_ban);
    }

    /**
     * The position label wraps its text.
     */
    public int computeWidth(ViewGroup parent, UserInfo user) {
        // Neither parent nor user is read, so every row gets WRAP_CONTENT whether it has a
        // position or not, unlike the measured and capped width of UserViewHolder2.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
