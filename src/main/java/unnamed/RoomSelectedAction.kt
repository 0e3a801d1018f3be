package unnamed

import com.dorvira.teamup.data.model.RoomInfo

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
