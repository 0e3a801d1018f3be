package unnamed

import io.reactivex.Observable
import io.reactivex.Single

/**
 * The inbox: pages of the notes the user received, each with its sender's profile. Status picks
 * all of them (TOTAL) or the unread ones (UNREAD).
 */
class InboxRepository(
    @JvmField val noteRepository: NoteRepository,
    @JvmField val userRepository: UserRepository
) {
    enum class Status { TOTAL, UNREAD }

    /** The first page (RECENT) or the page after or before the note index. */
    fun loadInboxNotes(count: Int, position: ApiClient.NotePosition, index: Long?, status: Status): Single<List<NoteInbox>> {
        val filter = if (status == Status.UNREAD) ApiClient.NoteStatusFilter.UNREAD else ApiClient.NoteStatusFilter.ALL
        return noteRepository.restApi.getNotes(count, position, index, ApiClient.NoteBox.INBOX, filter)
            .flatMapObservable { entries -> Observable.fromIterable(entries) }
            .concatMapSingle { entry ->
                userRepository.getDatabaseUser(entry.teamIndex, entry.sendUserIndex)
                    .switchIfEmpty(userRepository.getDefaultUser(entry.teamIndex, entry.sendUserIndex))
                    .map { sender ->
                        NoteInbox(
                            entry.teamIndex,
                            entry.noteIndex,
                            entry.title ?: "",
                            noteRepository.convertTime(entry.createdTime),
                            entry.fileCount,
                            entry.readTime?.let(noteRepository::convertTime) ?: -1L,
                            sender
                        )
                    }
            }.toList()
    }
}
