package unnamed

import io.reactivex.functions.Consumer

/**
 * The emitted value, even null, is ignored, and a Loading state is always published.
 */
class StateUpdateConsumer<T>(private val owner: NoteDetailViewModel2) : Consumer<T?> {
    override fun accept(value: T?) {
        owner.defaultState.apply {
            loadingState = LoadingState.LOADING
        }.also {
            owner.stateLiveData.value = it
        }
    }
}
