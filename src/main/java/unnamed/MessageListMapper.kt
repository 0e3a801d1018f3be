/*
 * RxJava mapper that turns reads into feed view models by delegating to the presenter.
 */
package unnamed

import io.reactivex.functions.Function

class MessageListMapper(private val repository: ListPresenter): Function<List<Read>, List<FeedRecyclerViewModel>> {
    override fun apply(t: List<Read>): List<FeedRecyclerViewModel> {
        return repository.mapReadsToListViewModel(t)
    }
}
