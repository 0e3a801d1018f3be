/*
 * Posts a ClearFocusRunnable to the search view whenever a received query event is marked
 * submitted.
 */
package unnamed

import androidx.appcompat.widget.SearchView
import unnamed.SearchViewQueryTextEvent
import io.reactivex.functions.Consumer

class SearchViewUpdater<T>(val searchView: SearchView) : Consumer<T> {

    override fun accept(viewEvent: T) {
        // Every event must be a SearchViewQueryTextEvent, or the cast throws.
        if ((viewEvent as SearchViewQueryTextEvent).isSubmitted) {
            searchView.post(ClearFocusRunnable(this))
        }
    }
}
