/*
 * Keeps the one view the adapter fills on a retrieved message row of the current user, its time
 * text.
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
 * The current user's retrieved message row in ChatListAdapter (layout chat_cell_retrieved_message_self).
 */
public class SelfRetrievedViewHolder {
    /**
     * This is null if the layout lacks this id.
     */
    public final TextView timeText;

    public SelfRetrievedViewHolder(View view) {
        timeText = view.findViewById(R.id.chat_cell_retrieved_message_self_time);
    }
}
