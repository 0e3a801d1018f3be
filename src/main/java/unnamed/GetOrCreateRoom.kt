/*
 * Delegates to the room repository to fetch, or else create, the private room for a team and user.
 */
package unnamed

import com.dorvira.teamup.data.model.RoomInfo
import io.reactivex.Single

class GetOrCreateRoom(val roomRepository: RoomRepository) : SingleUseCase<RoomInfo, GetOrCreateRoom.Params> {

    override fun execute(params: GetOrCreateRoom.Params): Single<RoomInfo> {
        return roomRepository.getOrCreatePrivateRoom(params.teamIndex, params.userIndex)
    }

    data class Params(val teamIndex: Long, val userIndex: Long)

}
