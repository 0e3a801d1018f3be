/*
 * Callback that runs two presenter calls in a fixed order when invoked.
 */
package unnamed

class InvitedUsersApplyAction(private val presenter: ChatPresenter,
                              private val msg: String,
                              private val invitedUsers: Set<Long>) : Function0<Unit> {

    override fun invoke() {
        presenter.getAfterMessageCount(true, true)
        // The invited set becomes a list in the set's iteration order.
        presenter.sendNormalMessage(msg, invitedUsers.toList())
    }
}
