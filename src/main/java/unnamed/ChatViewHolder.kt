package unnamed

/**
 * The cell of a text message that failed to send.
 */
typealias ChatViewHolder = ChatMessageFailedViewHolder
