package unnamed

/**
 * A searched file shared in a reply: the feed and its group, the reply and the reply it answers
 * (null for a top-level reply).
 */
data class FileFeedExtended(
    val feedIndex: Long,
    val feedGroupIndex: Long,
    val feedGroupName: String,
    val replyIndex: Long,
    val replyParentIndex: Long?
) : FileFeed()
