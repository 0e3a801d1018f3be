/*
 * Binds a chat cell for a file that failed to send. It shows the generic file icon, the file name
 * and the formatted size, and puts a click listener on the failure icon. The item is cast to
 * FileFailedViewModel, so binding any other type throws ClassCastException.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvira.teamup.hshi.R

class FileFailedViewHolder(view: View,
                                    val onClickListener: ChatListener) : BaseViewHolder<Any>(view) {
    val clickListener: ChatListener get() = onClickListener
    private val context = view.context
    private val failIcon = view.findViewById<View>(R.id.chat_cell_file_failed_fail) as ImageView
    private val fileIcon = view.findViewById<View>(R.id.chat_cell_file_failed_fileicon) as ImageView
    private val fileNameView = view.findViewById<View>(R.id.chat_cell_file_failed_filename) as TextView
    private val fileSizeView = view.findViewById<View>(R.id.chat_cell_file_failed_filesize) as TextView

    init {
        val density = context.resources.displayMetrics.density

        val newColor = context.resources.getColor(R.color.roomFileDefaulBgColor)


    }

    override fun bind(item: Any) {
        val viewModel = item as FileFailedViewModel
        // The model is kept as the icon's tag. The listener also receives this holder and the
        // model.
        failIcon.tag = viewModel
        failIcon.setOnClickListener(MessageOptionsClickListener(this, viewModel))

        val fileInfo = viewModel.file
        fileIcon.setImageResource(R.drawable.chat_file)
        fileNameView.text = fileInfo.name
        // The size is formatted by ViewUtils and then inserted into the chat_file_size pattern.
        fileSizeView.text = String.format(context.getString(R.string.chat_file_size),
                ViewUtils.formatFileSize(fileInfo.size))
    }
}
