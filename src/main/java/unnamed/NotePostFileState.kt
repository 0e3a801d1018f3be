/*
 * Holds a note post's files in three mutable lists, counting images and videos and removing
 * entries by identity.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo

data class NotePostFileState(
    val cloudFiles: MutableList<FileInfo> = ArrayList(),
    val localFiles: MutableList<FileInfo> = ArrayList(),
    val totalFiles: MutableList<FileInfo> = ArrayList()
) {

    fun countImageFiles(): Int {
        return localFiles.count { it.type == "image" } + cloudFiles.count { it.type == "image" }
    }

    fun countVideoFiles(): Int {
        return localFiles.count { it.type == "video" } + cloudFiles.count { it.type == "video" }
    }

    fun removeFile(fileInfo: FileInfo) {
        // Files match on equal non-empty id, or else on equal non-empty uploadFilePath; files with
        // both fields empty never match.
        val position = totalFiles.indexOfFirst {
            (!it.id.isNullOrEmpty() && !fileInfo.id.isNullOrEmpty() && it.id == fileInfo.id) ||
                    (!it.uploadFilePath.isNullOrEmpty() && !fileInfo.uploadFilePath.isNullOrEmpty() && it.uploadFilePath == fileInfo.uploadFilePath)
        }
        if (position != -1) {
            // Only the first match is removed, and only from totalFiles.
            totalFiles.removeAt(position)
        }
    }
}
