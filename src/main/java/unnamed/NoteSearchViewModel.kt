/*
 * Searches notes page by page; setQuery ignores a query equal to the current one, otherwise stores
 * it and invalidates, so the next data source reads it.
 */
package unnamed

import com.dorvira.teamup.ui.note.search.NoteSearchDataSource

class NoteSearchViewModel(private val searchNotes: SearchNote) : NoteListViewModel<NoteSearched>() {

    private var query = NoteSearchConfig()

    fun setQuery(query: NoteSearchConfig) {
        if (this.query == query) return
        this.query = query
        invalidateDataSource()
    }

    override fun createDataSource(): AbstractLoadDispatcher<NoteSearched> {
        return NoteSearchDataSource(query, searchNotes, true, disposables)
    }

    override fun mapError(e: Throwable?): NoteBaseError {
        val error = super.mapError(e)
        return when {
            // Only an UnKnown mapping of a short-query exception becomes ShortQuery.
            error is NoteBaseError.UnKnown && e is NoteSearchDataSource.ShortQeuryException ->
                ViewStateKind.ShortQuery
            else -> error
        }
    }
}
