/*
 * Finds the invite row's content text view once, in the constructor, and keeps it in a final field
 * for the adapter to fill.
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
 * The invite row of ChatListAdapter (layout chat_cell_invite).
 */
public class InviteViewHolder {
    public final TextView inviteText;

    public InviteViewHolder(View view) {
        inviteText = view.findViewById(R.id.chat_cell_invite_content);
    }
}
