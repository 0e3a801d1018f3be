package unnamed

/**
 * Applies the new alert setting to the room and notifies the view
 */
class RoomToggleHandler(private val parent: ChatPresenter) : Function1<Boolean, Unit> {
    override fun invoke(alarm: Boolean) {
        // Mutates the shared roomInfo in place, then asks the view to redraw position 0.
        parent.roomViewModel.roomInfo.setAlert(alarm)
        parent.view.notifyRoomChanged(0, parent.roomViewModel)
    }
}
