/*
 * Creates a chat room for a team and emits its RoomInfo on the schedulers set by
 * ResourceUtils.applySchedulers. With no title it hands the work to the repository's createRoom.
 * With a title it posts through the edge API, maps the response to a room id and builds the
 * RoomInfo locally from the request values and that id.
 */
package unnamed

import com.dorvira.teamup.api.request.PostRoomWithNameRequest
import com.dorvira.teamup.data.model.RoomInfo
import io.reactivex.Single

class CreateRoomUseCase internal constructor(private val roomRepository: RoomRepository) : SingleUseCase<RoomInfo, CreateRoomUseCase.Params> {

    override fun execute(parameter: Params): Single<RoomInfo> {
        val result: Single<RoomInfo>
        if (parameter.roomTitle == null) {
            result = roomRepository.createRoom(parameter.teamIndex, parameter.userIndices)
        } else {
            result =
                roomRepository.apiClient.edgeApi
                    .postRoomWithName(parameter.teamIndex, PostRoomWithNameRequest(parameter.userIndices, parameter.roomTitle))
                    .map(RoomIdMapper.toRoomId)
                    .map { id: Long -> roomRepository.createRoomInfo(parameter.teamIndex, parameter.userIndices, parameter.roomTitle, id) }
        }
        return ResourceUtils.applySchedulers(result)
    }

    /**
     * A null roomTitle selects the repository path; any non-null title, even an empty one, goes
     * through postRoomWithName.
     */
    data class Params(internal val teamIndex: Long, internal val userIndices: List<Long>, internal val roomTitle: String?)
}
