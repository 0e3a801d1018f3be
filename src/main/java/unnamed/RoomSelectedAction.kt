package unnamed

import com.dorvira.teamup.data.model.RoomInfo

/** The name under which ProfileOwnerAction opens the room made with the profile's user. */
typealias CreateRoomSuccessAction = RoomSelectedAction

class RoomSelectedAction(
        private val viewModel: ProfileOwner
) : Function1<RoomInfo, Unit> {

    /**
     * Opens the chosen room, always passing true as the second argument.
     */
    override fun invoke(roomInfo: RoomInfo) {
        viewModel.navigator.showRoom(roomInfo, true)
    }
}
