/*
 * Marks the search source's state as Success whenever a list arrives, whatever it holds, including
 * an empty list.
 */
package unnamed

import com.dorvira.teamup.ui.note.search.NoteSearchDataSource
import io.reactivex.functions.Consumer

class NoteSearchListConsumer<T>(private val source: NoteSearchDataSource) : Consumer<List<T>> {
    override fun accept(o: List<T>) {
        source.state.value = LoadState.Success
    }
}
