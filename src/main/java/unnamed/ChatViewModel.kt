package unnamed

/**
 * An item of the chat message list: every list item of the chat screen is an AdapterItem.
 */
typealias ChatViewModel = AdapterItem
