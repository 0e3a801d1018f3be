package unnamed

/**
 * Sending one chat message: the server call is the chat repository's; the local sending record
 * and the room list follow its result.
 */
class CreateMessage(
    val chatRepository: ChatRepository,
    val sendingChatRepository: SendingRepository,
    val roomRepository: RoomRepository
) {
    class Params(val message: RoomComponent.SendingMessage, val roomIndex: Long)

    /**
     * The sent message becomes the room's last message (LastReadUpdater then clears its unread
     * count).
     */
    fun updateRoom(params: Params) {
        roomRepository.updateRoomContent(params.roomIndex, params.message.content, System.currentTimeMillis() / 1000)
    }

    /**
     * The local record is marked sent, with the index the server gave the message.
     */
    fun markSent(params: Params, messageIndex: Long) {
        sendingChatRepository.markSendingMessageSent(params.message.sendingId, messageIndex)
    }

    /**
     * The local record is marked failed, so the list offers retry and delete for it.
     */
    fun markFailed(params: Params) {
        sendingChatRepository.markSendingMessageFailed(params.message.sendingId)
    }
}
