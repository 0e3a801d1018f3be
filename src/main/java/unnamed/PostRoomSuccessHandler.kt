package unnamed

import com.dorvira.teamup.data.model.RoomInfo

/**
 * The room now exists on the server: it becomes the presenter's room and is loaded with its
 * messages.
 */
class PostRoomSuccessHandler(private val presenter: ChatPresenter) : (RoomInfo) -> Unit {
    override fun invoke(roomInfo: RoomInfo) {
        presenter.assignRoomInfo(roomInfo, null)
        presenter.view.updateItem(presenter.roomMode, presenter.roomViewModel)
        presenter.loadRoom(true)
    }
}
