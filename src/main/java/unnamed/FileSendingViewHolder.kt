/*
 * Binds the chat cell for a media message that is still being sent. bind reads the current
 * percentage from ChatActivity.progressValueMap to decide whether the horizontal progress bar
 * shows. It then registers a ChatActivityListener for this holder in the shared progressListeners
 * map under the item's key. Finally it shows either the file name and size block for "normal"
 * files or an image preview. Binding another holder with the same key replaces the earlier entry
 * in that map.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.dorvira.teamup.custom.roundedimageview.RoundedImageView
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.BuildConfig
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.chat.ChatActivity

class FileSendingViewHolder(view: View, val onClickListener: ChatListener) : BaseViewHolder<Any>(view)
{
    val context: Context = view.context
    val progressBar: ProgressBar = view.findViewById<View>(R.id.chat_cell_file_sending_progress) as ProgressBar

    val progressContainer: LinearLayout = view.findViewById<View>(R.id.chat_cell_file_sending_horizontal_progress_container) as LinearLayout
    val cancelButton: ImageView = view.findViewById<View>(R.id.chat_cell_file_sending_horizontal_progress_cancel) as ImageView
    val horizontalProgressBar: ProgressBar = view.findViewById<View>(R.id.chat_cell_file_sending_horizontal_progress) as ProgressBar

    val imageContainer: FrameLayout = view.findViewById<View>(R.id.chat_cell_file_sending_image_container) as FrameLayout
    val image: RoundedImageView = view.findViewById<View>(R.id.chat_cell_file_sending_image) as RoundedImageView
    val videoIcon: ImageView = view.findViewById<View>(R.id.chat_cell_file_sending_videoicon) as ImageView

    val fileInfoContainer: LinearLayout = view.findViewById<View>(R.id.chat_cell_file_sending_fileinfo_container) as LinearLayout
    val fileIcon: ImageView = view.findViewById<View>(R.id.chat_cell_file_sending_fileicon) as ImageView
    val fileNameView: TextView = view.findViewById<View>(R.id.chat_cell_file_sending_filename) as TextView
    val fileSizeView: TextView = view.findViewById<View>(R.id.chat_cell_file_sending_filesize) as TextView
    /**
     * The color is resolved once per holder and used as the placeholder of the image preview.
     */
    val chatCellColor = context.getResources().getColor(R.color.roomFileDefaulBgColor)

    override fun bind(item: Any) {
        item as MediaMessageItem

        // The item is passed to the cancel button both as its tag and through ResendClickListener,
        // so a click acts on the item last bound.
        cancelButton.setTag(item)
        cancelButton.setOnClickListener(ResendClickListener(this, item))

        val progressStr = ChatActivity.progressValueMap[item.key]
        // The bar shows only while progress is known and below 100. For example, 40 shows the bar
        // at 40, while 100 or a missing entry hides it and may show the spinner instead.
        if (progressStr != null && progressStr < 100) {
            progressContainer.visibility = View.VISIBLE
            horizontalProgressBar.progress = ChatActivity.progressValueMap[item.key]!!
        }
        else {
            progressContainer. visibility = View.GONE
            updateProgressVisibility()
        }

        progressListeners[item.key] = ChatActivityListener(this)

        if (item.file.type == "normal") {
            imageContainer.visibility = View.GONE
            fileInfoContainer.visibility = View.VISIBLE
            // Setting the listener to null removes any listener left on this view from an earlier
            // bind.
            fileInfoContainer.setOnClickListener(null)

            fileIcon.setImageResource(R.drawable.chat_file)
            fileNameView.setText(item.file.name)
            // ViewUtils.formatFileSize renders the byte count, and that text is then inserted into
            // the chat_file_size string.
            fileSizeView.setText(String.format(context.getString(R.string.chat_file_size), ViewUtils.formatFileSize(item.file.size)))
        }
        else {
            fileInfoContainer.visibility = View.GONE
            imageContainer.visibility = View.VISIBLE
            image.setOnClickListener(null)

            image.setPlaceholderColor(chatCellColor)

            // Only the "video" type shows the icon; any other type that is not "normal" shows the
            // preview without it.
            videoIcon.visibility = if (item.file.type == "video") View.VISIBLE else View.GONE

            val imsize = item.imageSize
            val file : FileInfo = item.file
            // Files not yet uploaded have no id, so the local path is shown instead of a thumbnail
            val url = if (file.id == null) file.uploadFilePath else file.thumbnail.buildUrl(600)

            // The view is sized to imageSize (first is width, second is height), and the same pair
            // is passed to override so the loaded image matches the view.
            image.layoutParams.width = imsize.first
            image.layoutParams.height = imsize.second

            var request = ImageLoader.with(context).load(url)
            request.override(imsize.first, imsize.second)
            request.animate(R.anim.image_fadein)
            request.into(image)
        }
    }

    companion object {
        /** The holder last bound for each sending id, to which upload progress is reported. */
        val progressListeners = HashMap<Long, ChatActivityListener>()
    }

    fun updateProgressVisibility()
    {
        // The spinner is shown only when this build flag is on, and this method never hides it
        // again.
        if (BuildConfig.ENABLE_MSG_SENDING_PROGRESS)
            progressBar.setVisibility(View.VISIBLE)
    }
}
