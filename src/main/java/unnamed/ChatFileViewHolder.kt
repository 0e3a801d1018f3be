/*
 * Binds a FileViewModel into a chat row. The header shows the sender's profile image, name, time
 * and count. Below it, one of two content areas is chosen by file type: an image container for
 * "video" and "image", or a file-info container for "normal". Files with isTopLevel set get a
 * placeholder or error icon, a deleted or expired label, and no more button. Each tappable view
 * gets a ClickHandler or LongClickHandler built from a numeric code, this holder and the model, so
 * the handler can tell which action fired. Views are looked up once in the constructor; bind only
 * changes their content, visibility and listeners.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.custom.roundedimageview.RoundedImageView
import com.dorvira.teamup.hshi.R

/**
 * showMoreButton only matters for files that are not top-level, because top-level files always
 * hide the more button.
 */
class ChatFileViewHolder(view: View, val onClickListener: ChatListener,
                         private val showMoreButton: Boolean) : BaseViewHolder<Any>(view) {

    private val context = view.context
    /**
     * Set on the image view as its placeholder colour before a thumbnail request starts.
     */
    private val defaultBgColor = context.resources.getColor(R.color.roomFileDefaulBgColor)

    private val profileImage: JRCircleImageView = view.findViewById<View>(R.id.chat_cell_file_profile) as JRCircleImageView
    private val usernameText: TextView = view.findViewById<View>(R.id.chat_cell_file_username) as TextView
    private val timeText: TextView = view.findViewById<View>(R.id.chat_cell_file_time) as TextView
    private val countText: TextView = view.findViewById<View>(R.id.chat_cell_file_count) as TextView

    private val imageContainer: FrameLayout = view.findViewById<View>(R.id.chat_cell_file_image_container) as FrameLayout
    private val image: RoundedImageView = view.findViewById<View>(R.id.chat_cell_file_image) as RoundedImageView
    private val videoIcon: ImageView = view.findViewById<View>(R.id.chat_cell_file_videoicon) as ImageView

    private val fileInfoContainer: LinearLayout = view.findViewById<View>(R.id.chat_cell_file_fileinfo_container) as LinearLayout
    private val fileIcon: ImageView = view.findViewById<View>(R.id.chat_cell_file_fileicon) as ImageView
    private val fileNameText: TextView = view.findViewById<View>(R.id.chat_cell_file_filename) as TextView
    private val fileSizeText: TextView = view.findViewById<View>(R.id.chat_cell_file_filesize) as TextView

    private val deletedTextLayout: View = view.findViewById(R.id.chat_cell_file_deleted_text_layout)
    private val deletedTextView: TextView = view.findViewById(R.id.chat_cell_file_deleted_text_view)

    private val moreButton: View = view.findViewById(R.id.chat_cell_file_more)

    /**
     * The model must be a FileViewModel, or the cast throws ClassCastException. When file is null,
     * only the header fields are updated and the content views keep their current state.
     */
    override fun bind(viewModel: Any) {
        viewModel as FileViewModel

        // Click code 0 marks a profile tap, and the user index is stored as a tag under R.id.user.
        profileImage.setOnClickListener(ClickHandler(0, this, viewModel))
        profileImage.setTag(R.id.user, viewModel.userIndex)
        profileImage.loadProfileImage(viewModel.profileImageUrl, R.drawable.colleague_thumb_default)

        usernameText.text = viewModel.userName

        timeText.text = viewModel.created

        countText.text = viewModel.token

        viewModel.file?.let { file ->

            if (file.isTopLevel) {
                // Top-level files are shown as removed: the more button is hidden, and the label
                // reads deleted when the file has no owner and expired otherwise.
                moreButton.visibility = View.GONE
                deletedTextLayout.visibility = View.VISIBLE
                deletedTextView.text = if (file.hasNoOwner()) context.getString(R.string.chat_cell_deleted_file)
                        else context.getString(R.string.expired_file)
            } else {
                // For other files the more button follows showMoreButton and fires click code 1.
                deletedTextLayout.visibility = View.GONE
                moreButton.visibility = if (showMoreButton) View.VISIBLE else View.GONE
                moreButton.setOnClickListener(ClickHandler(1, this, viewModel))
            }

            // A null type, or any type other than video, image or normal, leaves both content
            // containers as they were.
            file.type?.let {
                when (file.type) {
                    "video" -> {
                        fileInfoContainer.visibility = View.GONE
                        imageContainer.visibility = View.VISIBLE
                        if (file.isTopLevel) {
                            videoIcon.visibility = View.GONE

                            // A removed video shows a fixed 100 dp square placeholder without the
                            // play icon; dpToPx converts the size to pixels for the layout params.
                            image.setImageResource(R.drawable.img_none)
                            val params = image.layoutParams
                            params.width = ViewUtils.dpToPx(context, 100)
                            params.height = ViewUtils.dpToPx(context, 100)
                            image.layoutParams = params
                        } else {
                            videoIcon.visibility = View.VISIBLE

                            // The thumbnail's pixel size is set on the view and also passed to
                            // override, so the loaded bitmap is centre-cropped to exactly the
                            // view's size. The URL comes from buildUrl with argument 600.
                            val width = file.thumbnail.width
                            val height = file.thumbnail.height
                            image.layoutParams.width = width
                            image.layoutParams.height = height

                            image.setPlaceholderColor(defaultBgColor)

                            val request = ImageLoader.with(context).load(file.thumbnail.buildUrl(600))
                            request.override(width, height)
                            request.centerCrop()
                            request.animate(R.anim.image_fadein)
                            request.into(image)
                        }
                        // Video taps use click code 3 and long-press code 1, while images use 2
                        // and 0, so the handlers can tell the two media kinds apart.
                        image.setOnClickListener(ClickHandler(3, this, viewModel))
                        image.setOnLongClickListener(LongClickHandler(1, this, viewModel))
                    }
                    "image" -> {
                        fileInfoContainer.visibility = View.GONE
                        imageContainer.visibility = View.VISIBLE
                        // The video icon is hidden here because an earlier bind of a video may
                        // have shown it.
                        videoIcon.visibility = View.GONE
                        if (file.isTopLevel) {
                            image.setImageResource(R.drawable.img_none)
                            val params = image.layoutParams
                            params.width = ViewUtils.dpToPx(context, 100)
                            params.height = ViewUtils.dpToPx(context, 100)
                            image.layoutParams = params
                        } else {
                            val width = file.thumbnail.width
                            val height = file.thumbnail.height
                            image.layoutParams.width = width
                            image.layoutParams.height = height

                            image.setPlaceholderColor(defaultBgColor)

                            val request = ImageLoader.with(context).load(file.thumbnail.buildUrl(600))
                            request.override(width, height)
                            request.centerCrop()
                            request.animate(R.anim.image_fadein)
                            request.into(image)
                        }
                        image.setOnClickListener(ClickHandler(2, this, viewModel))
                        image.setOnLongClickListener(LongClickHandler(0, this, viewModel))
                    }
                    "normal" -> {
                        imageContainer.visibility = View.GONE
                        fileInfoContainer.visibility = View.VISIBLE
                        // Code 4 passes the model. For top-level files it is replaced below by
                        // code 5, which receives the file itself instead of the model.
                        fileInfoContainer.setOnClickListener(ClickHandler(4, this, viewModel))
                        fileNameText.text = file.name
                        // The formatted size is inserted into the chat_file_size string template.
                        fileSizeText.text = String.format(context.getString(R.string.chat_file_size), ViewUtils.formatFileSize(file.size))
                        if (file.isTopLevel) {
                            fileIcon.setImageResource(R.drawable.chat_file_error)
                            fileInfoContainer.setOnClickListener(ClickHandler(5, this, file))
                        } else {
                            fileIcon.setImageResource(R.drawable.chat_file)
                        }
                        // Long-press code 2 is set for normal files whether or not they are
                        // top-level.
                        fileInfoContainer.setOnLongClickListener(LongClickHandler(2, this, viewModel))
                    }
                }
            }
        }
    }

}
