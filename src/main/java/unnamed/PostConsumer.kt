/*
 * Ignores its argument and posts a FAILURE state to the host's stateData.
 */
package unnamed

import io.reactivex.functions.Consumer

class PostConsumer<T>(val host: NotePostRestoreAndroidViewModel) : Consumer<T> {
    override fun accept(subscription: T) {
        host.stateData.postValue(NotePostRestoreState(LoadingState.FAILURE()))
    }
}
