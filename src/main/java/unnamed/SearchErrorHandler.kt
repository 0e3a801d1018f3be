/*
 * Reports any failure by posting LoadState.Error with the throwable to dataSource.state.
 */
package unnamed

import com.dorvira.teamup.ui.note.search.NoteSearchDataSource

class SearchErrorHandler(val dataSource: NoteSearchDataSource) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        dataSource.state.postValue(LoadState.Error(p1))
    }
}
