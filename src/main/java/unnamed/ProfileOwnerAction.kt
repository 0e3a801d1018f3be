/*
 * Decides what a profile tap does. The user's own profile opens the editor, while another user's
 * profile triggers an action based on its status; any status other than approval, exit or block
 * does nothing.
 */
package unnamed

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class ProfileOwnerAction(private val owner: ProfileOwner) : () -> Unit {
    override fun invoke() {
        // Own profile opens the profile editor; every other branch needs a nonzero userIndex.
        if (owner.profile.isSelfProfile) {
            owner.view.openProfileEdit()
        } else if (owner.profile.userIndex != 0L) {
            if (owner.profile.status == "approval") {
                val teamIndex = owner.profile.teamIndex
                val userIndex = owner.profile.userIndex

                // Room creation starts only when the owner is active.
                if (owner.isActive) {
                    val request = owner.createRoom.execute(CreateRoomUseCase.Params(teamIndex, listOf(userIndex), null))
                        .compose(SchedulerTransformers.mainThread())
                    val onSuccess = CreateRoomSuccessAction(owner)
                    // The subscription is added to the owner's disposables, so disposing them also
                    // ends it.
                    request.subscribeBy(CreateRoomErrorAction(owner), onSuccess).addTo(owner.disposables)
                }
            } else if (owner.profile.status == "exit") {
                owner.view.showExitedUserDialog()
            } else if (owner.profile.status == "block") {
                // Looks for a team room of any room type except 1 that already includes this user.
                val room = owner.db.getRoomsByTeam(owner.profile.teamIndex, "all").firstOrNull { it.roomType != 1 && it.users.contains(owner.profile.userIndex) }

                if (room == null) {
                    owner.view.hideLoadingView()
                } else {
                    owner.view.showRoom(room, false)
                }
            }
        }
    }
}
