/*
 * Binds a chat cell for a media file whose sending failed. It sizes the thumbnail view, loads the
 * preview through ImageLoader, and shows a video icon for non-image files. Taps on the fail icon
 * go to a FailedClickListener built from this holder and the bound item.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dorvira.teamup.custom.roundedimageview.RoundedImageView
import com.dorvira.teamup.hshi.R

class MediaFileFailedViewHolder(
    view: View,
    val onClickListener: ChatListener
) : BaseViewHolder<Any>(view) {
    private val context: Context = view.context

    private val fileImage = itemView.findViewById<View>(R.id.chat_cell_media_file_failed_image) as RoundedImageView
    private val videoIcon = itemView.findViewById<View>(R.id.chat_cell_media_file_failed_videoicon) as ImageView
    private val failIcon = itemView.findViewById<View>(R.id.chat_cell_media_file_failed_fail) as ImageView

    private val bgColor = context.resources.getColor(R.color.roomFileDefaulBgColor)

    @SuppressLint("CheckResult")
    override fun bind(item: Any) {
        // Throws ClassCastException if the item is not a MediaFileFailedViewModel.
        item as MediaFileFailedViewModel
        failIcon.tag = item

        // A new listener is set on every bind, so a recycled holder never acts on a stale item.
        failIcon.setOnClickListener(FailedClickListener(this, item))

        val file = item.file

        // Clears any image click listener left from an earlier bind of this recycled view.
        fileImage.setOnClickListener(null)
        fileImage.setPlaceholderColor(bgColor)

        val thumbSize = item.thumbnailSize

        // A file with no id is read from its local upload path; otherwise the server thumbnail URL
        // is used.
        val url =
            if (file.id == null) file.uploadFilePath
            else file.thumbnail.buildUrl(600)

        // The layout params are changed in place, before the load starts.
        with(fileImage.layoutParams) {
            width = thumbSize.first
            height = thumbSize.second
        }

        val request = ImageLoader.with(context).load(url)
        // The image is decoded at the same size as the view.
        request.override(thumbSize.first, thumbSize.second)
        request.animate(R.anim.image_fadein)
        request.into(fileImage)

        // video icon show/hide
        videoIcon.visibility = if (file.type == "image") View.GONE else View.VISIBLE
    }
}
