package unnamed

import android.content.Context
import android.content.DialogInterface
import com.dorvira.teamup.data.model.FileInfo

/**
 * Each click downloads all given items for itemId; the dialog and button are ignored.
 */
class ListClickListener(
        private val context: Context,
        private val itemId: Long,
        private val items: List<FileInfo>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        FileDownloadHelper.downloadFiles(context, itemId, items)
    }
}
