/*
 * Ignores the list it receives and posts a loaded state to the owner.
 */
package unnamed

import io.reactivex.functions.Consumer

class InviteResultConsumer<T>(private val owner: NoteInboxDataSource) : Consumer<List<*>> {

    override fun accept(t: List<*>) {
        owner.state.postValue(LoadState.Loaded)
    }
}
