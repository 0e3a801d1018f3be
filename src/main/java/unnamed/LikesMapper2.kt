/*
 * Rx mapping function that turns a Likes item into the presenter's list view model; any other
 * input fails the cast.
 */
package unnamed

import com.dorvira.teamup.data.model.Likes
import io.reactivex.functions.Function

class LikesMapper2<T, R>(private val delegate: ListPresenter)
    : Function<T, R> {
    override fun apply(item: T & Any): R {
        return delegate.mapLikesToListViewModel(item as Likes) as R
    }
}
