/*
 * Resolves the views of one message row by id once, when constructed, and keeps them in final
 * fields.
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
 * The views of another user's message row in ChatListAdapter (layout chat_cell_message); badge is the read count.
 */
public class MessageViewHolder {
    public final JRCircleImageView avatar;
    public final TextView nameText;
    public final TextView contentText;
    public final View moreIcon;
    public final TextView timeText;
    public final TextView badge;
    /**
     * Takes the view with the content container id, so the bot buttons go into the same
     * LinearLayout that wraps the message content.
     */
    public final LinearLayout botButtonContainer;

    /**
     * The view must hold all seven ids. A missing id leaves its field null, and a view of another
     * type than its field fails the cast.
     */
    public MessageViewHolder(View view) {
        avatar = view.findViewById(R.id.chat_cell_message_profile);
        nameText = view.findViewById(R.id.chat_cell_message_username);
        contentText = view.findViewById(R.id.chat_cell_message_content);
        moreIcon = view.findViewById(R.id.chat_cell_message_more);
        timeText = view.findViewById(R.id.chat_cell_message_time);
        badge = view.findViewById(R.id.chat_cell_message_count);
        botButtonContainer = view.findViewById(R.id.chat_cell_message_content_container);
    }
}
