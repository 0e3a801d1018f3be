/*
 * Converts a history search result into pairs of a FileInfo and the feed it belongs to, one pair
 * per file and in the same order. Every FileInfo gets the sourceId given at construction as its
 * groupId.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.HistorySearchFeedResult
import com.dorvira.teamup.api.retrofit.response.SearchThumbnail
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.ThumbnailInfo
import io.reactivex.functions.Function

internal class HistorySearchFeedMapper(private val sourceId: Long) : Function<HistorySearchFeedResult, List<Pair<FileInfo, FileFeed>>> {

    override fun apply(historySearch: HistorySearchFeedResult): List<Pair<FileInfo, FileFeed>> {
        return historySearch.files.map {
            val feed: FileFeed = when {
                // A file without a reply index gets a CategoryFeed. A file with one gets a
                // FileFeedExtended, which also carries the reply and parent index.
                it.replyIndex == null -> CategoryFeed(it.feedIndex, it.feedGroupIndex, it.feedGroupName)
                else -> FileFeedExtended(it.feedIndex, it.feedGroupIndex, it.feedGroupName, it.replyIndex!!, it.parentIndex)
            }
            val fileInfo = FileInfo().apply {
                id = it.fileId
                name = it.fileName
                type = it.fileType
                created = it.fileCreatedTime
                size = it.fileSize
                // Inside apply, owner is the new FileInfo's own field, so a null ownerIndex keeps
                // that field's default.
                owner = it.ownerIndex ?: owner
                thumbnail = it.thumbnail?.toFileThumbnail()
                // this is needed because the local feed value above would otherwise shadow the
                // property.
                this.feed = it.feedIndex
                if (it.replyIndex != null) reply = it.replyIndex
                groupId = sourceId
            }
            return@map fileInfo to feed
        }
    }
}

/**
 * A search result's thumbnail as a file's thumbnail.
 */
internal fun SearchThumbnail.toFileThumbnail(): ThumbnailInfo = ThumbnailInfo().also {
    // Copies host, path, width and height into a new ThumbnailInfo.
    it.host = host
    it.path = path
    it.width = width
    it.height = height
}
