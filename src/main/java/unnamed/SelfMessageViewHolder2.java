/*
 * Looks up the views of one chat_cell_message_self row once, so the adapter can keep and refill
 * them. Two names differ from their ids.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.custom.roundedimageview.RoundedImageView;
import com.dorvira.teamup.hshi.R;

/**
 * The views of the current user's message row in ChatListAdapter (layout chat_cell_message_self); statusGroup is the read count.
 */
public class SelfMessageViewHolder2 {
    public final TextView contentText;
    /**
     * editIcon is the view with the more id.
     */
    public final View editIcon;
    public final TextView timeText;
    public final TextView statusGroup;
    /**
     * botButtonContainer is the LinearLayout with the content container id, which holds the
     * message content.
     */
    public final LinearLayout botButtonContainer;

    public SelfMessageViewHolder2(View view) {
        contentText = view.findViewById(R.id.chat_cell_message_self_content);
        editIcon = view.findViewById(R.id.chat_cell_message_self_more);
        timeText = view.findViewById(R.id.chat_cell_message_self_time);
        statusGroup = view.findViewById(R.id.chat_cell_message_self_count);
        botButtonContainer = view.findViewById(R.id.chat_cell_message_self_content_container);
    }
}
