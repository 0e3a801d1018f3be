/*
 * Consumer that casts each received value to a list and posts the Loaded state to the data source.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListSubscriber<T> (
        private val viewModel: NoteSentDataSource
) : Consumer<T> {
    override fun accept(list: T) {
        list as List<*>
        viewModel.state.postValue(LoadState.Loaded)
    }
}
