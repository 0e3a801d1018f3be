/*
 * A chat file search hit, carrying the room and message it was found in and the room's name.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo

data class SearchedChatFile(
        override val fileInfo: FileInfo,
        override val fileOwnerName: String,
        override val searchedQuery: String,
        val roomIndex: Long,
        val messageIndex: Long,
        val roomName: String
) : FileSearchResult(fileInfo, fileOwnerName, searchedQuery)
