package unnamed

internal class RoomIdSubscriber<T> constructor(
    private val owner: ChatRoomController,
    private val entry: ChatRoomController.RoomEntry
) : dk2<T> {
    /**
     * The value must be a Long, or the cast throws before the database update.
     */
    override fun a(o: T) {
        val roomId = o as Long
        owner.chatManager.roomDatabase.updateRoomId(entry.room.id, roomId)
    }
}
