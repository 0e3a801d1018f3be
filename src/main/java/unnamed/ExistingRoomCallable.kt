package unnamed

import com.dorvira.teamup.data.model.RoomInfo
import java.util.concurrent.Callable

/**
 * The cached one-to-one room of the team with the user, or null when there is none yet.
 */
class ExistingRoomCallable(private val getOrCreateRoom: GetOrCreateRoom, private val params: GetOrCreateRoom.Params) : Callable<RoomInfo?> {
    override fun call(): RoomInfo? = getOrCreateRoom.roomRepository.getAllCachedRooms("all").blockingGet()
        .firstOrNull { it.teamId == params.teamIndex && it.roomType != 1 && it.users.contains(params.userIndex) }
}
