/*
 * Forwards a click to onFileClick on the owner's listener, reached by casting the given listener
 * to FileListAdapterHolder, passing the bound file.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.data.model.FileInfo

class FileClickListener3(
        holder: FileListAdapter.Holder,
        private val file: FileInfo,
        private val listener: FileListAdapter.Listener) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.run {
            (this as FileListAdapterHolder).owner.listener.onFileClick(file)
        }
    }
}
