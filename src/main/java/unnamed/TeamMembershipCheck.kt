/*
 * Throws IllegalStateException when the stored profile has no main team, and otherwise does
 * nothing.
 */
package unnamed

class TeamMembershipCheck(
        private val owner: ProfileOwner
) : Task {
    override fun run() {
        val profile = owner.db.myProfile
        if(profile.extras.mainTeam == null) {
            throw IllegalStateException("내가 메인팀에 속해있지 않아 메인팀 사용자를 볼 수 없다")
        }
    }
}
