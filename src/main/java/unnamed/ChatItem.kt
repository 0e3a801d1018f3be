package unnamed

/**
 * A message of the chat list that came from the server: UserPrefs (Java callers name UserPrefs).
 */
typealias ChatItem = UserPrefs
