package unnamed

import io.reactivex.SingleObserver
import io.reactivex.SingleSource

/**
 * Loads the page after the note index of the scheduled notes from the server (count notes) and keeps it in the note store.
 */
class SentReserveNotesNextLoader(private val noteRepository: NoteRepository, private val count: Int, private val index: Long) : SingleSource<List<NoteSentSimple>> {
    override fun subscribe(observer: SingleObserver<in List<NoteSentSimple>>) {
        noteRepository.loadSentNotes(count, ApiClient.NotePosition.AFTER, index, ApiClient.NoteStatusFilter.RESERVE)
            .subscribe(observer)
    }
}
