/*
 * Holds the single text view of the chat list's date row, looked up once when the holder is made.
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
 * The date row of ChatListAdapter (layout chat_cell_timeline).
 */
public class TimelineViewHolder {
    public final TextView contentText;

    public TimelineViewHolder(View view) {
        // The row's only text, which the adapter sets for each date row.
        contentText = view.findViewById(R.id.chat_cell_timeline_content);
    }
}
