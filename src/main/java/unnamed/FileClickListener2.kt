/*
 * On any click, passes the FileInfo given at construction to holder.fileClick, whichever view was
 * clicked.
 */
package unnamed

import android.view.View

import com.dorvira.teamup.data.model.FileInfo

class FileClickListener2(
        val holder: NoteDetailFileManager.FileAdapter.Holder,
        val file: FileInfo,
        name: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.fileClick(file)
    }
}
