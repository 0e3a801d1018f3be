package unnamed

import io.reactivex.functions.Consumer

class LastReadUpdater<T>(private val owner: CreateMessage, private val entry: CreateMessage.Params) : Consumer<T> {
    override fun accept(t: T) {
        // Ignores the emitted value; the room's unread count is cleared once the user has sent.
        this.owner.roomRepository.clearNewCount(this.entry.roomIndex)
    }
}
