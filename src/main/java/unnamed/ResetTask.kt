/*
 * Task whose run marks the team update as done in UpdateManager.
 */
package unnamed

object ResetTask : Task {
    override fun run() {
        UpdateManager.markTeamUpdateDone()
    }
}
