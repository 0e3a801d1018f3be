package unnamed

/**
 * The do-not-disturb choice the block notice screen hands back: the flags are 1 for on, the times
 * are times of day in milliseconds ("HH:mm" parsed), -1 for none.
 */
data class Settings(
    val useBlock: Int,
    val useBlockInHoliday: Int,
    val blockStart: Long,
    val blockEnd: Long
)
