package unnamed

import com.dorvira.teamup.data.model.RoomInfo
import io.reactivex.Single

/**
 * Binds SingleUseCase to RoomInfo results loaded through roomRepository.
 */
class RoomInfoUseCase(@JvmField val roomRepository: RoomRepository) : SingleUseCase<RoomInfo, Any> {

    /**
     * Loads the room, given as its id or as a RoomInfo, from the server and stores it.
     */
    override fun execute(parameter: Any): Single<RoomInfo> = when (parameter) {
        is Long -> roomRepository.loadRoom(parameter)
        is RoomInfo -> roomRepository.loadRoom(parameter.roomId)
        else -> Single.error(IllegalArgumentException("not a room: $parameter"))
    }
}
