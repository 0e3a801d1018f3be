package unnamed

import io.reactivex.functions.Consumer

/**
 * RxJava consumer which marks the owner's state as complete and publishes it
 */
class FeatureStateSubscriber<T>(
    private val owner: NotePostRestoreAndroidViewModel
) : Consumer<T> {

    /**
     * The emitted value is ignored; any emission only marks loading complete.
     */
    override fun accept(t: T) {
        owner.state.loading = LoadingState.COMPLETE
        owner.stateData.postValue(owner.state)
    }
}
