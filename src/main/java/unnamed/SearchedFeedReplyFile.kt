/*
 * Search hit for a file attached to a feed reply, adding feed, group and reply positions to the
 * common FileSearchResult fields. As a data class, it compares and hashes all eight constructor
 * values.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo

internal data class SearchedFeedReplyFile(
        override val fileInfo: FileInfo,
        override val fileOwnerName: String,
        override val searchedQuery: String,
        val feedIndex: Long,
        val feedGroupIndex: Long,
        val feedGroupName: String,
        val replyIndex: Long,
        val replyParentIndex: Long?
) : FileSearchResult(fileInfo, fileOwnerName, searchedQuery)
