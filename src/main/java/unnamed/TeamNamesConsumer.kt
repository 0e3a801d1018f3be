package unnamed

class TeamNamesConsumer<T>(private val presenter: UserTeamProfileEditPresenter) : dk2<Array<String>> {
    override fun a(it: Array<String>) {
        // Names are passed to the view as received, with no filtering.
        presenter.view.showTeamNames(it)
    }
}
