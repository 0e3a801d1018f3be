/*
 * Keeps the current search config and creates a NoteSearchDataSource for it. setQuery ignores a
 * config equal to the current one, so only a real change invalidates the source. mapError turns an
 * UnKnown error caused by a too-short query into ShortQuery.
 */
package unnamed

import com.dorvira.teamup.ui.note.search.NoteSearchDataSource

/**
 * 노트 검색 DataSource 를 생성한다.
 */
class NoteSearchDataSourceFactory(private val searchNotes: SearchNote) : NoteListViewModel<NoteSearched>() {
    private var query: NoteSearchConfig = NoteSearchConfig()

    fun setQuery(query: NoteSearchConfig) {
        if (this.query == query) return

        this.query = query
        invalidateDataSource()
    }

    override fun createDataSource(): AbstractLoadDispatcher<NoteSearched> {
        return NoteSearchDataSource(query, searchNotes, false, disposables)
    }

    override fun mapError(e: Throwable?): NoteBaseError {
        val error = super.mapError(e)
        return if (error is NoteBaseError.UnKnown && e is NoteSearchDataSource.ShortQeuryException) {
            ViewStateKind.ShortQuery
        } else {
            error
        }
    }
}
