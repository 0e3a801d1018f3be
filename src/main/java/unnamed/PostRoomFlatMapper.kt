/*
 * Turns a room id into the Single from the presenter's room repository that loads that room, so it
 * can be chained after a call that yields the id.
 */
package unnamed

import com.dorvira.teamup.data.model.RoomInfo
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Loads the room the server just created.
 */
class PostRoomFlatMapper(private val presenter: ChatPresenter) : Function<Long, SingleSource<RoomInfo>> {
    override fun apply(roomId: Long): SingleSource<RoomInfo> = presenter.roomRepository.loadRoom(roomId)
}
