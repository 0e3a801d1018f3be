/*
 * Hides the host view's progress indicator, then refreshes its team list.
 */
package unnamed

internal class TeamRefreshRunnable(
        private val host: UserTeamProfileEditPresenter
) : Task {

    override fun run() {
        host.view.hideProgress()
        host.view.refreshTeamList()
    }
}
