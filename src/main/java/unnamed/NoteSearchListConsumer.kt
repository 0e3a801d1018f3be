package unnamed

import com.dorvira.teamup.ui.note.search.NoteSearchDataSource

class NoteSearchListConsumer<T>(private val source: NoteSearchDataSource) : dk2<List<T>> {
    override fun a(o: List<T>) {
        // The list itself is ignored; any delivered list, even empty, marks success.
        source.state.setValue(Result.SUCCESS)
    }
}
