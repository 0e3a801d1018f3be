package unnamed

import com.dorvira.teamup.ui.note.search.NoteSearchActivity
import io.reactivex.functions.Consumer

/** Searches the notes for the text typed (a query event of the search field), once the typing has paused. */
class NoteSearchActivityQueryObserver<T>(private val activity: NoteSearchActivity) : Consumer<T> {
    override fun accept(query: T) {
        val text = if (query is SearchViewQueryTextEvent) query.queryText.toString() else query.toString()
        activity.viewModel.searchTeams(text)
    }
}
