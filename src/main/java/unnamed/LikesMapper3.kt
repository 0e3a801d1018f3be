package unnamed

import com.dorvira.teamup.data.model.Likes

class LikesMapper<T, R>(val resultConverter: ListPresenter) : Function<T, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T): R = resultConverter.mapLikesToListViewModel(t as Likes) as R
}
