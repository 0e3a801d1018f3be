/*
 * Writes a profile update for the presenter's team and user indexes through its db.
 */
package unnamed

internal class SyncTask(val context: UserTeamProfileEditPresenter) : Task {

    override fun run() {
        context.db.updateProfile(context.teamIndex, context.userIndex, "", null, null, null, null, null, null)
    }
}
