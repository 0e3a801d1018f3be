package unnamed

import io.reactivex.functions.Consumer

/**
 * Keeps a note read from the server in the note store, so the next opening shows it at once.
 */
class NoteDetailStorer(private val noteRepository: NoteRepository) : Consumer<NoteDetailSimple> {
    override fun accept(note: NoteDetailSimple) {
        noteRepository.localSource.saveNote(note)
    }
}
