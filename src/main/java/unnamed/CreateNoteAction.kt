package unnamed

/** Opens the note composer addressed to the profile's user, in the profile's team. */
class CreateNoteAction(private val owner: ProfileOwner) : () -> Unit {
    override fun invoke() {
        val profile = owner.profile
        val team = owner.db.getTeam(profile.teamIndex)
        if (team == null) {
            owner.view.showError(ErrorCode.UNKNOWN)
        } else {
            TeamUserPairHandler(owner).invoke(Pair(team, profile.userInfo))
        }
    }
}
