/*
 * Opens the file viewer on the file belonging to a given message.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo

internal class FileIndexLambda(private val fragment: ChatPresenter, val fileId: Long) : (List<FileInfo>) -> Unit {

    override fun invoke(p1: List<FileInfo>) {
        var imageId = -1
        // The first match wins; if fileId matches p1[2], imageId is 2, and with no match it stays
        // -1.
        for (i in p1.indices) { if (p1[i].msg == fileId) { imageId = i; break } }
        fragment.view.showFiles(p1, imageId, fragment.roomViewModel.room)
    }
}
