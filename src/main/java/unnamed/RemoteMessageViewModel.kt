package unnamed

/**
 * A message that came from the server (or was cached from it), as the list shows it: UserPrefs
 * carries its index as timestamp and its read count as token.
 */
typealias RemoteMessageViewModel = UserPrefs

val RemoteMessageViewModel.index: Long
    get() = timestamp

fun RemoteMessageViewModel.updateReadCount(readCount: String) = setToken(readCount)
