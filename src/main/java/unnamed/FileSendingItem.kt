package unnamed

/** A file message being sent is the chat list's MediaMessageItem. */
typealias FileSendingItem = MediaMessageItem

/** The sending chat's id, under which its upload progress is kept. */
val FileSendingItem.chatId: Long
    get() = sendingId
