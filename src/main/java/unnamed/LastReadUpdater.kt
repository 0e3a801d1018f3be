package unnamed

import io.reactivex.functions.Consumer

class LastReadUpdater<T>(private val owner: CreateMessage, private val entry: CreateMessage.Params) : Consumer<T> {
    override fun accept(t: T) {
        // Ignores the emitted value; the time is stored in whole seconds.
        this.owner.roomRepository.updateLastReadTime(this.entry.roomIndex, this.entry.roomInfo.roomId, System.currentTimeMillis() /1000)
    }
}
