package unnamed

import android.content.Context
import android.view.View

/**
 * Each click downloads all given items for itemId; the clicked view is ignored.
 */
class ListClickListener(
        private val context: Context,
        private val itemId: Long,
        private val items: List<Any?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        FileDownloadHelper.instance.downloadFiles(context, itemId, items)
    }
}
