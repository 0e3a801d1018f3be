/*
 * Looks up the avatar, sender name and time views of a retrieved message row once, so the adapter
 * can fill them without searching the row again.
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
 * Another user's retrieved message row in ChatListAdapter (layout chat_cell_retrieve_message).
 */
public class RetrievedMessageViewHolder {
    public final JRCircleImageView avatar;
    public final TextView nameText;
    public final TextView timeText;

    /**
     * An id missing from the given view leaves its field null, since findViewById returns null
     * then.
     */
    public RetrievedMessageViewHolder(View view) {
        avatar = view.findViewById(R.id.chat_cell_retrieved_message_profile);
        nameText = view.findViewById(R.id.chat_cell_retrieved_message_username);
        timeText = view.findViewById(R.id.chat_cell_retrieved_message_time);
    }
}
