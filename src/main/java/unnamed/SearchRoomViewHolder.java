package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

/**
 * The views of one room row (room_list_cell), as the room list and the room search results fill
 * them. Both adapters name some views differently, so those names share one view.
 */
public class SearchRoomViewHolder {
    public final View itemView;
    public final View rootView;
    /** The whole row, dimmed for rooms that are not active. */
    public final View roomLayout;
    public final View contentView;
    /** The picture's area, clickable to open the partner's profile. */
    public final View clickArea;
    public final JRCircleImageView thumbnail;
    public final JRCircleImageView profileImage;
    public final ImageView statusIcon;
    public final TextView titleText;
    public final TextView countText;
    /** The alert-off mark. */
    public final ImageView alertIcon;
    public final ImageView divider;
    public final TextView teamNameText;
    public final TextView messageText;
    public final TextView summaryText;
    public final TextView timeText;
    /** The unread message count. */
    public final TextView unreadBadge;
    public final TextView unreadCountText;
    public final ImageView checkIcon;
    public final TextView extraText;

    public SearchRoomViewHolder(Context context, ViewGroup parent, boolean attachToRoot) {
        itemView = LayoutInflater.from(context).inflate(R.layout.room_list_cell, parent, attachToRoot);
        rootView = itemView;
        roomLayout = itemView.findViewById(R.id.roomlist_item_front_layout);
        contentView = roomLayout;
        clickArea = itemView.findViewById(R.id.roomlist_item_image_container);
        thumbnail = itemView.findViewById(R.id.roomlist_item_image);
        profileImage = thumbnail;
        statusIcon = itemView.findViewById(R.id.roomlist_item_status);
        titleText = itemView.findViewById(R.id.roomlist_item_roomname);
        countText = itemView.findViewById(R.id.roomlist_item_usercount);
        alertIcon = itemView.findViewById(R.id.roomlist_item_alerticon);
        divider = alertIcon;
        teamNameText = itemView.findViewById(R.id.roomlist_item_teamname);
        messageText = itemView.findViewById(R.id.roomlist_item_message);
        summaryText = messageText;
        timeText = itemView.findViewById(R.id.roomlist_item_time);
        unreadBadge = itemView.findViewById(R.id.roomlist_item_alertcount);
        unreadCountText = unreadBadge;
        checkIcon = itemView.findViewById(R.id.roomlist_item_check);
        extraText = itemView.findViewById(R.id.roomlist_item_extra);
    }
}
