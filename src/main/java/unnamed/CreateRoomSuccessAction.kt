package unnamed

import com.dorvira.teamup.data.model.RoomInfo

/** Opens the room just made with the profile's user. */
class CreateRoomSuccessAction(private val owner: ProfileOwner) : (RoomInfo) -> Unit {
    override fun invoke(room: RoomInfo) {
        owner.view.showRoom(room, false)
    }
}
