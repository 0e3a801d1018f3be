/*
 * Consumer that casts each event to SearchViewQueryTextEvent and submits its query text, as a
 * String, to onTextSubmit on the activity's view model.
 */
package unnamed

import com.dorvira.teamup.ui.note.search.NoteSearchActivity
import io.reactivex.functions.Consumer

class SearchQueryObserver<T>(
        val activity: NoteSearchActivity) : Consumer<T> {
    override fun accept(queryChangeEvent: T) {
        queryChangeEvent as SearchViewQueryTextEvent
        activity.viewModel.apply {
            onTextSubmit(
                    getTextEvent = queryChangeEvent.queryText.toString()
            )
        }
    }
}
