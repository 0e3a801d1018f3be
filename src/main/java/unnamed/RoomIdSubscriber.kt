/*
 * Rx consumer that writes the received Long id into the room database for the entry's room.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class RoomIdSubscriber<T> constructor(
    private val owner: ChatRoomController,
    private val entry: ChatRoomController.RoomEntry
) : Consumer<T> {
    override fun accept(o: T) {
        val roomId = o as Long
        owner.chatManager.roomDatabase.updateRoomId(entry.room.id, roomId)
    }
}
