package unnamed

import com.dorvira.teamup.api.retrofit.response.HistorySearchFeedResult
import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.functions.Function

private class HistorySearchFeedMapper(private val sourceId: Long) : Function<HistorySearchFeedResult, List<Pair<FileInfo, FileFeed>>> {

    override fun apply(historySearch: HistorySearchFeedResult): List<Pair<FileInfo, FileFeed>> {
        return historySearch.fileFeeds.map {
            val feed: FileFeed = when {
                // Without a reply a plain CategoryFeed is built; otherwise the extended feed
                // carries reply and content.
                it.reply == null -> CategoryFeed(it.feedDetail, it.teamId, it.roomId)
                else -> FileFeedExtended(it.feedDetail, it.teamId, it.roomId, it.reply!!, it.replyContent)
            }
            val fileInfo = FileInfo().apply {
                id = it.id
                name = it.name
                type = it.type
                created = it.created
                size = it.size
                // Keeps FileInfo's own default owner when the result has none.
                owner = it.owner ?: owner
                thumbnail = it.thumbnail?.toFileThumbnail()
                feedDetail = it.feedDetail
                if (it.reply != null) reply = it.reply
                // Every mapped file gets the constructor's sourceId, not a value from the result.
                groupId = sourceId
            }
            return@map fileInfo to feed
        }
    }
}
