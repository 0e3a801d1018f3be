package unnamed

class ListLoadedObserver<T>(val viewModel: NoteSentDataSource): dk2<List<T>> {
    /**
     * The list itself is ignored; any emission marks loading as Finish.
     */
    override fun a(it: List<T>) {
        viewModel.state.update(LoadState.Finish)
    }
}
