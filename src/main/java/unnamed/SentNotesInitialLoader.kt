package unnamed

import io.reactivex.SingleObserver
import io.reactivex.SingleSource

/**
 * Loads the first page of the sent notes from the server (count notes) and keeps it in the note store.
 */
class SentNotesInitialLoader(private val noteRepository: NoteRepository, private val count: Int) : SingleSource<List<NoteSentSimple>> {
    override fun subscribe(observer: SingleObserver<in List<NoteSentSimple>>) {
        noteRepository.loadSentNotes(count, ApiClient.NotePosition.RECENT, null, ApiClient.NoteStatusFilter.ALL)
            .subscribe(observer)
    }
}
