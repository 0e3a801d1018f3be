package unnamed

import com.dorvira.teamup.data.model.RoomInfo

/**
 * The stored room becomes the presenter's room. Kind 1 (a room opened with mode 1) shows it at
 * once, as its messages load from the cache next; kind 0 loads room and messages from the cache.
 */
class RoomInfoSavedHandler(
    private val kind: Int,
    private val roomMode: Int,
    private val presenter: ChatPresenter,
    private val roomInfo: RoomInfo
) : (RoomInfo) -> Unit {
    override fun invoke(saved: RoomInfo) {
        presenter.assignRoomInfo(roomInfo, null)
        if (kind == 1) {
            presenter.view.updateItem(roomMode, presenter.roomViewModel)
        } else {
            presenter.loadRoomAndMessagesFromLocal()
        }
    }
}
