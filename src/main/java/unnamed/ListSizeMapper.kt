/*
 * Checks a loaded note list against the expected size and passes the list on unchanged when the
 * sizes match.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

private class ListSizeMapper(private val database: NoteRepository, private val size: Int,
                             private val id: Long) : Function<Any, SingleSource<out Any>?> {

    override fun apply(list: Any): SingleSource<out Any>? {
        // A mismatch calls loadNotes with the same size, id and ALL filter. An item that is not a
        // List throws ClassCastException.
        return if (size != (list as List<*>).size) database.loadNotes(size, true, id, ApiClient.NoteStatusFilter.ALL).c(ListResultAction(this))
        else Single.just(list)
    }

}
