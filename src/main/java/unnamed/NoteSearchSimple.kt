package unnamed

/**
 * A note found by the search, before the users are filled in: the sender's and the receivers'
 * indices.
 */
open class NoteSearchSimple(
    override val teamIndex: Long,
    override val noteIndex: Long,
    val senderIndex: Long,
    open val title: String,
    open val created: Long,
    val receiverIndices: List<Long>,
    open val status: FeedStatus
) : Note {
    /** The row shows the sender. */
    override val userIndex: Long get() = senderIndex
}
