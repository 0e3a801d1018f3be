/*
 * Looks up the views of one chat_cell_file_self row once, so the adapter can keep them and refill
 * them without searching the row again. Several names differ from their ids, as the field comments
 * note.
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
 * The views of the current user's file row in ChatListAdapter (layout chat_cell_file_self): statusGroup/statusText tell a deleted or expired file, actionView is the more button.
 */
public class SelfFileViewHolder {
    /**
     * imageGroup is the container of the picture shown for image files, and fileGroup below is the
     * container of the file details.
     */
    public final View imageGroup;
    public final RoundedImageView imageView;
    /**
     * This is the view with the video icon id, laid over the picture.
     */
    public final View imageOverlay;
    public final View fileGroup;
    public final ImageView fileIcon;
    public final TextView fileNameText;
    public final TextView fileSizeText;
    public final View statusGroup;
    public final TextView statusText;
    public final View actionView;
    public final TextView timeText;
    /**
     * This TextView carries the count id, so its text is a count despite the group name.
     */
    public final TextView sendStatusGroup;
    /**
     * This is the view with the sending id.
     */
    public final View sendingIndicator;

    /**
     * Every field comes from findViewById on the given row, and an id missing from that layout
     * leaves its field null.
     */
    public SelfFileViewHolder(View view) {
        imageGroup = view.findViewById(R.id.chat_cell_file_self_image_container);
        imageView = view.findViewById(R.id.chat_cell_file_self_image);
        imageOverlay = view.findViewById(R.id.chat_cell_file_self_videoicon);
        fileGroup = view.findViewById(R.id.chat_cell_file_self_fileinfo_container);
        fileIcon = view.findViewById(R.id.chat_cell_file_self_fileicon);
        fileNameText = view.findViewById(R.id.chat_cell_file_self_filename);
        fileSizeText = view.findViewById(R.id.chat_cell_file_self_filesize);
        statusGroup = view.findViewById(R.id.chat_cell_file_self_deleted_text_layout);
        statusText = view.findViewById(R.id.chat_cell_file_self_deleted_text_view);
        actionView = view.findViewById(R.id.chat_cell_file_self_more);
        timeText = view.findViewById(R.id.chat_cell_file_self_time);
        sendStatusGroup = view.findViewById(R.id.chat_cell_file_self_count);
        sendingIndicator = view.findViewById(R.id.chat_cell_file_self_sending);
    }
}
