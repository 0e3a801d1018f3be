package unnamed

/** Opens the timeline of posts written by the profile's user. */
class ViewFeedAction(private val owner: ProfileOwner) : () -> Unit {
    override fun invoke() {
        owner.view.showUser(owner.profile.userInfo)
    }
}
