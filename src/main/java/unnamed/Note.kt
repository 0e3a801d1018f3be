package unnamed

/**
 * A row of a note list: the note, its team, and the user the row shows (the sender, or for the
 * sent box the first receiver's team member who sent it).
 */
interface Note {
    val teamIndex: Long
    val noteIndex: Long
    val userIndex: Long
}
