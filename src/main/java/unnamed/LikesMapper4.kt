package unnamed

import com.dorvira.teamup.data.model.Likes

class LikesMapper4<T, R>(private val mapper: ListPresenter) : Function<T, R> {

    override fun apply(likes: T): R? {

        // Throws ClassCastException unless the input is a Likes.
        return mapper.mapToListViewModel(likes as Likes) as R?
    }
}
