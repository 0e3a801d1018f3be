/*
 * Holds the exit row's single text view, found once when the holder is made so that binding a
 * recycled row needs no further lookup.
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
 * The exit row of ChatListAdapter (layout chat_cell_exit).
 */
public class ExitViewHolder {
    public final TextView messageText;

    public ExitViewHolder(View view) {
        messageText = view.findViewById(R.id.chat_cell_exit_content);
    }
}
