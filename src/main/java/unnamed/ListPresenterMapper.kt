/*
 * An Rx function that passes each list to the presenter's mapCachedLikesToListViewModel and
 * returns the result.
 */
package unnamed

import io.reactivex.functions.Function

class ListPresenterMapper(private val presenter: ListPresenter) : Function<List<*>, Any?> {

    override fun apply(o: List<*>): Any? {
        return presenter.mapCachedLikesToListViewModel(o)
    }
}
