package unnamed

import io.reactivex.Maybe
import java.util.concurrent.ConcurrentHashMap

/**
 * The notes kept on the device while the app runs: the notes read in detail, by note index, and
 * the pages of the sent list loaded since its first page was last loaded. A query that finds
 * nothing completes empty, so the caller asks the server.
 */
class NoteLocalSource {

    sealed class Query {
        /** The first page: always read from the server, so the list is fresh. */
        object Initial : Query()
        data class Next(val index: Long) : Query()
        data class Previous(val index: Long) : Query()
    }

    private val notes = ConcurrentHashMap<Long, NoteDetailSimple>()
    private val sentPages = ConcurrentHashMap<Query, List<NoteSentSimple>>()

    fun getDatabaseNote(noteIndex: Long): Maybe<NoteDetailSimple> = Maybe.fromCallable { notes[noteIndex] }

    fun saveNote(note: NoteDetailSimple) {
        notes[note.feedIndex] = note
    }

    fun removeNote(noteIndex: Long) {
        notes.remove(noteIndex)
        sentPages.clear()
    }

    fun getSentNotes(query: Query): Maybe<List<NoteSentSimple>> = Maybe.fromCallable {
        if (query == Query.Initial) null else sentPages[query]
    }

    /** A new first page starts the list again: the pages kept before it are dropped. */
    fun saveSentNotes(query: Query, page: List<NoteSentSimple>) {
        if (query == Query.Initial) sentPages.clear()
        sentPages[query] = page
    }

    fun clear() {
        notes.clear()
        sentPages.clear()
    }

    companion object {
        @JvmStatic
        val instance = NoteLocalSource()
    }
}
