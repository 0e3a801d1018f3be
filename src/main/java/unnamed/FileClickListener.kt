/*
 * Forwards a click on the view to the holder's fileMoreClick callback, passing the FileInfo given
 * at construction.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.data.model.FileInfo

class FileClickListener(private val holder: NoteDetailFileManager.FileAdapter.Holder, private val fileInfo: FileInfo, owner: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.fileMoreClick.invoke(fileInfo)
    }
}
