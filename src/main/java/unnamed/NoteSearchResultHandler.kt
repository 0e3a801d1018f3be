/*
 * Receives a fetched page of notes, marks the data source Empty when the page has no items, and
 * passes the list to the paging callback in every case.
 */
package unnamed

import com.dorvira.teamup.ui.note.search.NoteSearchDataSource

class NoteSearchResultHandler(
        private val dataSource: NoteSearchDataSource,
        private val callback: PagingList.ItemsCallback<NoteItem>
) : (List<NoteItem>) -> Unit {
    override fun invoke(list: List<NoteItem>) {
        if (list.isEmpty()) {
            dataSource.state.value = LoadState.Empty
        }
        callback.onItemsFetched(list)
    }

}
