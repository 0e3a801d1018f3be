/*
 * Passes each emitted array of team names to the presenter's view to be shown.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class TeamNamesConsumer<T>(private val presenter: UserTeamProfileEditPresenter) : Consumer<Array<String>> {
    override fun accept(it: Array<String>) {
        presenter.view.showTeamNames(it)
    }
}
