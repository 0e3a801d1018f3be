package unnamed

import io.reactivex.functions.Consumer

class RefreshListConsumer<T>(val owner: NoteInboxDataSource) : Consumer<List<T>> {
    override fun accept(t: List<T>?) {
        // The received list is ignored; any emission only posts Success.
        owner.state.postValue(LoadState.Success)
    }
}
