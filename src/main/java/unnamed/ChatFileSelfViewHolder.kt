/*
 * Binds a chat cell for a file the current user sent, showing either an image or video preview or
 * a generic file row depending on the file's type, and routes taps, long presses and the more
 * button to the ChatListener. All view lookups happen once in the constructor. bind then rewrites
 * text, visibility and listeners on each call, setting them explicitly per branch instead of
 * relying on layout defaults. Files flagged isTopLevel are drawn as deleted or expired
 * placeholders with a fixed-size empty image or an error icon.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvira.teamup.custom.roundedimageview.RoundedImageView
import com.dorvira.teamup.hshi.R

/**
 * showMoreButton decides the more button's visibility only for files that are not top-level;
 * top-level files always hide it.
 */
class ChatFileSelfViewHolder(
        view: View,
        @JvmField val onClickListener: ChatListener,
        private val showMoreButton: Boolean
) : BaseViewHolder<Any>(view) {
    val context = view.context
    /**
     * This color is given to the image view as its placeholder before a thumbnail loads.
     */
    val bgColor = context.resources.getColor(R.color.roomFileDefaulBgColor)

    val countView = view.findViewById(R.id.chat_cell_file_self_count) as TextView
    val timeView = view.findViewById(R.id.chat_cell_file_self_time) as TextView

    val imageContainer = view.findViewById(R.id.chat_cell_file_self_image_container) as FrameLayout
    val imageView = view.findViewById(R.id.chat_cell_file_self_image) as RoundedImageView
    val videoIcon = view.findViewById(R.id.chat_cell_file_self_videoicon) as ImageView

    val fileInfoContainer = view.findViewById(R.id.chat_cell_file_self_fileinfo_container) as LinearLayout
    val fileIconView = view.findViewById(R.id.chat_cell_file_self_fileicon) as ImageView
    val fileNameView = view.findViewById(R.id.chat_cell_file_self_filename) as TextView
    val fileSizeView = view.findViewById(R.id.chat_cell_file_self_filesize) as TextView

    val deletedTextLayout: View = view.findViewById(R.id.chat_cell_file_self_deleted_text_layout)
    val deletedTextView: TextView = view.findViewById(R.id.chat_cell_file_self_deleted_text_view)

    val moreButton: View = view.findViewById(R.id.chat_cell_file_self_more)

    override fun bind(item: Any) {
        // The cast throws ClassCastException for any other item type; after it, item is smart-cast
        // to FileSelfViewModel for the rest of bind.
        item as FileSelfViewModel

        timeView.text = item.created
        countView.text = item.extra

        // A null file sets only time and count, leaving every file view as it was.
        item.file?.let { file ->
            if (file.isTopLevel) {
                moreButton.visibility = View.GONE

                deletedTextLayout.visibility = View.VISIBLE
                // A top-level file with no owner is labeled deleted, and any other top-level file
                // is labeled expired.
                deletedTextView.text = if (file.hasNoOwner()) {
                    context.getString(R.string.chat_cell_deleted_file)
                } else {
                    context.getString(R.string.expired_file)
                }
            } else {
                deletedTextLayout.visibility = View.GONE

                // The more button gets its handler even when it is hidden.
                moreButton.visibility = if (showMoreButton) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                moreButton.setOnClickListener({
                    onClickListener.onClickMoreButton(item)
                })
            }

            // A type other than image, video or normal matches no branch, so both containers keep
            // their previous visibility.
            when (file.type) {
                "image" -> {
                    fileInfoContainer.visibility = View.GONE
                    imageContainer.visibility = View.VISIBLE
                    videoIcon.visibility = View.GONE

                    // Top-level images show a fixed 100dp empty placeholder and report taps
                    // through onClickImage instead of onClickImageDirectly.
                    if (file.isTopLevel) {
                        imageView.setImageResource(R.drawable.img_none)

                        val layoutParams = imageView.layoutParams
                        layoutParams.width = ViewUtils.dpToPx(context, 100)
                        layoutParams.height = ViewUtils.dpToPx(context, 100)
                        imageView.layoutParams = layoutParams

                        imageView.setOnClickListener {
                            onClickListener.onClickImage(item)
                        }
                    } else {
                        imageView.setOnClickListener {
                            onClickListener.onClickImageDirectly(item)
                        }

                        // The view takes the thumbnail's own width and height, and the load is
                        // overridden to the same pair.
                        val layoutParams = imageView.layoutParams
                        layoutParams.width = file.thumbnail.width
                        layoutParams.height = file.thumbnail.height
                        imageView.setPlaceholderColor(bgColor)

                        ImageLoader.with(context)
                                .load(file.thumbnail.buildUrl(600))
                                .apply {
                                    override(file.thumbnail.width, file.thumbnail.height)
                                    animate(R.anim.image_fadein)
                                    into(imageView)
                                }
                    }

                    // The listener consumes the long press so a normal click does not also fire.
                    imageView.setOnLongClickListener(ChatLongClickListener2(0, this, item))
                }
                "video" -> {
                    fileInfoContainer.visibility = View.GONE
                    imageContainer.visibility = View.VISIBLE

                    // The video icon appears only on a real thumbnail, not on the top-level
                    // placeholder.
                    if (file.isTopLevel) {
                        videoIcon.visibility = View.GONE
                        imageView.setImageResource(R.drawable.img_none)

                        val layoutParams = imageView.layoutParams
                        layoutParams.width = ViewUtils.dpToPx(context, 100)
                        layoutParams.height = ViewUtils.dpToPx(context, 100)
                        imageView.layoutParams = layoutParams

                        imageView.setOnClickListener {
                            onClickListener.onClickVideo(item)
                        }
                    } else {
                        videoIcon.visibility = View.VISIBLE
                        imageView.setOnClickListener {
                            onClickListener.onClickVideoDirectly(item)
                        }

                        val layoutParams = imageView.layoutParams
                        layoutParams.width = file.thumbnail.width
                        layoutParams.height = file.thumbnail.height
                        imageView.setPlaceholderColor(bgColor)

                        ImageLoader.with(context)
                                .load(file.thumbnail.buildUrl(600))
                                .apply {
                                    override(file.thumbnail.width, file.thumbnail.height)
                                    animate(R.anim.image_fadein)
                                    into(imageView)
                                }
                    }

                    // The first argument is 0 in the image branch, 1 here and 2 for normal files.
                    imageView.setOnLongClickListener(ChatLongClickListener2(1, this, item))
                }
                "normal" -> {
                    imageContainer.visibility = View.GONE
                    fileInfoContainer.visibility = View.VISIBLE

                    fileInfoContainer.setOnClickListener {
                        onClickListener.onClickFile(item)
                    }

                    fileNameView.text = file.name
                    // The string resource serves as a format template, and the formatted size is
                    // its single argument.
                    fileSizeView.text = context.getString(R.string.chat_file_size).format(ViewUtils.formatFileSize(file.size))

                    // For top-level files this replaces the container click listener set above, so
                    // taps reach onClickNull with the file instead of onClickFile with the item.
                    if (file.isTopLevel) {
                        fileIconView.setImageResource(R.drawable.chat_file_error)
                        fileInfoContainer.setOnClickListener {
                            onClickListener.onClickNull(file)
                        }
                    } else {
                        fileIconView.setImageResource(R.drawable.chat_file)
                        moreButton.setOnClickListener({
                            onClickListener.onClickMoreButton(item)
                        })
                    }

                    // Long presses offer deleting the message in both cases.
                    fileInfoContainer.setOnLongClickListener(ChatLongClickListener2(2, this, item))
                }
            }
        }
    }
}
