package unnamed

class FolderUnreadCountMapper<T, R>(
    val repository: DefaultNoteRepository,
    val expectedSize: Int,
    val folderId: Long
) : ValueMapper<List<Note>, Any> {

    override fun apply(notes: List<Note>): Any {
        // Any size other than expectedSize triggers a fresh unread-count query; a matching size
        // passes the notes through unchanged.
        return if (expectedSize != notes.size ) {
            repository.getUnreadCount(
                expectedSize,
                teamChat = false,
                folderId = folderId,
                filter = NoteListOptions.NoteStatusFilter.UNREAD
            )
                .map(UnreadCountResultMapper(this))
        } else {
            SingleResult.just(notes)
        }
    }
}
