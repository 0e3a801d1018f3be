/*
 * Passes a picked FileInfo to onFileSelected on the file manager that
 * NotePostActivity.getFileManager returns for outer.owner.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.ui.note.post.NotePostActivity

class FileSelectHandler(private val outer: FileSelectionOwner) : Function1<FileInfo, Unit> {
    override fun invoke(item: FileInfo) {
        NotePostActivity.getFileManager(outer.owner).onFileSelected(item)
    }
}
