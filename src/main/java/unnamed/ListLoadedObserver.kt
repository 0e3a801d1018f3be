/*
 * Posts LoadState.Finish to the data source's state whenever a list arrives, ignoring its items.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListLoadedObserver<T>(val viewModel: NoteSentDataSource): Consumer<List<T>> {
    override fun accept(it: List<T>) {
        viewModel.state.postValue(LoadState.Finish)
    }
}
