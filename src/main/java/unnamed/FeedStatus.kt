package unnamed

/**
 * The send status of a note, from the server's "status" number. A note without status (0) is an
 * ordinary note sent at once; a scheduled one waits (RESERVE) until it is sent (COMPLETED),
 * cancelled or failed. A number the app does not know is UNKNOWN.
 */
enum class FeedStatus(val value: Int) {
    NORMAL(0),
    RESERVE(1),
    COMPLETED(2),
    CANCELED(3),
    FAILED(4),
    UNKNOWN(-1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): FeedStatus = values().firstOrNull { it.value == value && it != UNKNOWN } ?: UNKNOWN
    }
}
