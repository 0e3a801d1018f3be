package unnamed

/**
 * A sent note of the list as the server sends it: team, note, the sender (userIndex), title, when
 * it was written (ownerId), how many files it has (totalCount), when a scheduled note is sent
 * (expire, -1 when none), its status and its receivers.
 */
data class NoteSentSimple(
    val teamIndex: Long,
    val noteIndex: Long,
    val userIndex: Long,
    val title: String,
    val ownerId: Long,
    val totalCount: Int,
    val expire: Long,
    val status: NotePriority,
    val receivers: List<NoteReceiver>
)
