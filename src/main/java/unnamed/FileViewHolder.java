package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.custom.roundedimageview.RoundedImageView;
import com.dorvira.teamup.hshi.R;

/**
 * The views of another user's file row in ChatListAdapter (layout chat_cell_file): avatar and
 * nameText show the sender, statusGroup/statusText tell a deleted or expired file, actionView is
 * the more button and contentGroup the read count, which the search preview hides.
 */
public class FileViewHolder {
    public final JRCircleImageView avatar;
    public final TextView nameText;
    public final View imageGroup;
    public final RoundedImageView imageView;
    public final View imageOverlay;
    public final View fileGroup;
    public final ImageView fileIcon;
    public final TextView fileNameText;
    public final TextView fileSizeText;
    public final View statusGroup;
    public final TextView statusText;
    public final View actionView;
    public final TextView timeText;
    public final View contentGroup;

    public FileViewHolder(View view) {
        avatar = view.findViewById(R.id.chat_cell_file_profile);
        nameText = view.findViewById(R.id.chat_cell_file_username);
        imageGroup = view.findViewById(R.id.chat_cell_file_image_container);
        imageView = view.findViewById(R.id.chat_cell_file_image);
        imageOverlay = view.findViewById(R.id.chat_cell_file_videoicon);
        fileGroup = view.findViewById(R.id.chat_cell_file_fileinfo_container);
        fileIcon = view.findViewById(R.id.chat_cell_file_fileicon);
        fileNameText = view.findViewById(R.id.chat_cell_file_filename);
        fileSizeText = view.findViewById(R.id.chat_cell_file_filesize);
        statusGroup = view.findViewById(R.id.chat_cell_file_deleted_text_layout);
        statusText = view.findViewById(R.id.chat_cell_file_deleted_text_view);
        actionView = view.findViewById(R.id.chat_cell_file_more);
        timeText = view.findViewById(R.id.chat_cell_file_time);
        contentGroup = view.findViewById(R.id.chat_cell_file_count);
    }
}
