package unnamed

import com.dorvira.teamup.data.model.RoomInfo
import java.util.concurrent.Callable

class RangeQueryTask<V>(
        val owner: GetOrCreateRoom,
        val range: GetOrCreateRoom.Params
) : Callable<RoomInfo?> {
    /**
     * Runs the room lookup by team and user index when called: the stored one-to-one room, or
     * null when there is none yet.
     */
    override fun call(): RoomInfo? {
        return owner.roomRepository
                .database
                .findRoom(range.teamIndex, range.userIndex)
    }
}
