package unnamed

/**
 * A note found by the search, before the users are filled in: the sender's and the receivers'
 * indices.
 */
open class NoteSearchSimple(
    open val teamIndex: Long,
    open val noteIndex: Long,
    val senderIndex: Long,
    open val title: String,
    open val created: Long,
    val receiverIndices: List<Long>,
    open val status: FeedStatus
)
