/*
 * Sealed set of one-shot UI requests, such as opening, sharing or moving files, navigating
 * folders, or showing notices and alerts. Because the class is sealed, a when over it can be
 * exhaustive without an else branch.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.data.model.Folder

sealed class ViewActionEvent {
    data class OpenFile(val file: SearchFileModel, val openTarget: FileOpenTarget) : ViewActionEvent()
    data class DownloadFile(val files: List<SearchFileModel>) : ViewActionEvent()
    data class ShareFile(val files: List<SearchFileModel>) : ViewActionEvent()
    data class NavigateToFolder(val teamIndex: Long, val folders: List<Folder>) : ViewActionEvent()
    /**
     * CopyFile and MoveFile have the same fields, so only the subtype tells a handler which
     * operation to run.
     */
    data class CopyFile(val teamIndex: Long, val parentIds: List<String>, val folderIds: List<String>, val fileIds: List<String>) : ViewActionEvent()
    data class MoveFile(val teamIndex: Long, val parentIds: List<String>, val folderIds: List<String>, val fileIds: List<String>) : ViewActionEvent()
    data class Notice(val viewNoticeData: ActionPayloads) : ViewActionEvent()
    data class Alert(
        val title: Int? = null,
        val content: Int? = null,
        val positive: Int? = null,
        val positiveAction: ((View) -> Unit)? = null,
        val negative: Int? = null,
        val negativeAction: ((View) -> Unit)? = null
    ) : ViewActionEvent()
}
