package unnamed

/**
 * The note screens name the note's send status NotePriority; it is FeedStatus.
 */
typealias NotePriority = FeedStatus
