package unnamed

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
        // Each row is first a record (note, team, title, sender, file count, created, read time), then
        // paired with its sender's profile.
        return noteRepository.restApi.getNotes(count, position, index, ApiClient.NoteBox.INBOX, filter)
            .map { entries ->
                entries.map { entry ->
                    TitledRecord(entry.noteIndex, entry.teamIndex, entry.title ?: "", entry.sendUserIndex, entry.fileCount,
                        noteRepository.convertTime(entry.createdTime), entry.readTime?.let(noteRepository::convertTime) ?: -1L)
                }
            }
            .flatMapObservable(NoteListToObservable)
            .concatMapSingle { note ->
                userRepository.getDatabaseUser(note.groupId, note.count)
                    .switchIfEmpty(userRepository.getDefaultUser(note.groupId, note.count))
                    .map(UserPairMapper(note))
            }
            .map { (note, sender) -> NoteInbox(note.groupId, note.id, note.title, note.updatedAt, note.type, note.size, sender) }
            .toList()
    }
}
