/*
 * Casts each input to Likes and converts it with the presenter's mapLikesToListViewModel;
 * non-Likes inputs throw ClassCastException.
 */
package unnamed

import com.dorvira.teamup.data.model.Likes
import io.reactivex.functions.Function

internal class LikesMapper<T, R>(private val converter: ListPresenter) : Function<T, R> {

    override fun apply(o: T & Any): R {
        val likes = o as Likes
        return converter.mapLikesToListViewModel(likes) as R
    }
}
