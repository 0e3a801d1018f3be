/*
 * Maps a Likes value to a list view model through the owner's mapLikesToListViewModel.
 */
package unnamed

import com.dorvira.teamup.data.model.Likes
import io.reactivex.functions.Function

class LikesMapper4<T, R>(private val mapper: ListPresenter) : Function<T, R> {

    override fun apply(likes: T & Any): R {

        return mapper.mapLikesToListViewModel(likes as Likes) as R
    }
}
