/*
 * Maps each file of the cloud search answer to a FileInfo paired with a FileShareInfo holding its
 * location and parent folder. The Folder is built once per file and used by both halves of the
 * pair; a file with no parent gets a null folder. Thumbnail fields are copied when present, and
 * each file is tagged with this mapper's team.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.CloudSearchResult
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.Folder
import com.dorvira.teamup.data.model.ThumbnailInfo
import io.reactivex.functions.Function

/** Turns the cloud search answer into the team's files, each with where it lies. */
class CloudSearchMapper(private val teamIndex: Long) : Function<CloudSearchResult, List<Pair<FileInfo, FileShareInfo?>>> {

    override fun apply(result: CloudSearchResult): List<Pair<FileInfo, FileShareInfo?>> = result.files.map {
        val folder = it.parentFolder?.let { parent -> Folder(parent.folderId, parent.folderName) }
        val fileInfo = FileInfo().apply {
            id = it.fileId
            type = it.fileType
            name = it.fileName
            created = it.fileCreatedTime
            modified = it.fileModifiedTime
            size = it.fileSize
            // A null location leaves FileInfo's own value in place, while the FileShareInfo still
            // receives the null.
            if (it.location != null) location = it.location
            this.folder = folder
            thumbnail = it.thumbnail?.let { thumb ->
                ThumbnailInfo().apply {
                    host = thumb.host
                    path = thumb.path
                    width = thumb.width
                    height = thumb.height
                }
            }
            chatCount = it.chatCount
            feedCount = it.feedCount
            noteCount = it.noteCount
            // The team the file belongs to, as the other search mappers keep it.
            groupId = teamIndex
        }
        fileInfo to FileShareInfo(it.location, folder)
    }
}
