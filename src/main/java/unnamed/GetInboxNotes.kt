package unnamed

import io.reactivex.Single

/**
 * Loads a page of the inbox: all notes (TOTAL) or the unread ones (UNREAD), count notes from the
 * first page or after or before a note.
 */
class GetInboxNotes(private val inboxRepository: InboxRepository) : SingleUseCase<List<NoteInbox>, GetInboxNotes.InboxParam> {

    enum class Filter { TOTAL, UNREAD }

    class InboxParam(val selector: NotePage.NoteSelector, val count: Int, val filter: Filter)

    override fun execute(parameter: InboxParam): Single<List<NoteInbox>> {
        val status = if (parameter.filter == Filter.UNREAD) InboxRepository.Status.UNREAD else InboxRepository.Status.TOTAL
        return when (val selector = parameter.selector) {
            NotePage.NoteSelector.All ->
                inboxRepository.loadInboxNotes(parameter.count, ApiClient.NotePosition.RECENT, null, status)
            is NotePage.NoteSelector.ByUser ->
                inboxRepository.loadInboxNotes(parameter.count, ApiClient.NotePosition.AFTER, selector.noteIndex, status)
            is NotePage.NoteSelector.ByTeam ->
                inboxRepository.loadInboxNotes(parameter.count, ApiClient.NotePosition.BEFORE, selector.noteIndex, status)
        }
    }
}
