package unnamed

import java.util.concurrent.Callable

class RangeQueryTask<V>(
        val owner: GetOrCreateRoom,
        val range: GetOrCreateRoom.Params
) : Callable<Any?> {
    /**
     * Runs the room lookup by team and user index when called.
     */
    override fun call(): Any? {
        return owner.roomRepository
                .database
                .findRoom(range.teamIndex, range.userIndex)
    }
}
