package unnamed

import com.dorvira.teamup.data.model.RoomInfo
import java.util.concurrent.Callable

/**
 * Stores the room in the local database and hands it back.
 */
class RoomInfoSaveCallable(
    private val kind: Int,
    private val presenter: ChatPresenter,
    private val roomInfo: RoomInfo
) : Callable<RoomInfo> {
    override fun call(): RoomInfo {
        presenter.database.insertRoom(roomInfo)
        return roomInfo
    }
}
