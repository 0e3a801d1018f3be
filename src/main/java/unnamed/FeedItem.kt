package unnamed

import com.dorvira.teamup.data.model.FileInfo

/**
 * Open for subclasses. The two tagged index lists are mutable and held by reference, so edits made
 * through this item show up in the caller's lists.
 */
internal open class FeedItem(
    val feedIndex: Long,
    val teamIndex: Long,
    val writerIndex: Long,
    /**
     * @return Feed's receiver users.
     */
    val receivedUsers: List<LongPair>, val contentType: ContentMode,
    /**
     * @return Feed title.
     */
    val title: String,
    /**
     * @return Feed content.
     */
    val content: String,
    val timestamp: Long,
    /**
     * @return Tagged user list.
     */
    val taggedUserIndices: MutableList<Long>,
    /**
     * @return Tagged feed list.
     */
    val taggedFeedIndices: MutableList<Long>,
    val modifiedAt: Long,
    val status: FeedStatus,
    /**
     * @return File list that is attached with current feed.
     */
    val files: List<FileInfo>
)
