package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function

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

class UnreadCountMapper(
    private val repository: NoteRepository,
    private val expectedSize: Int
) :
    Function<List<NoteId2>, Any> {
    @Throws(Exception::class)
    override fun apply(t: List<NoteId2>): Any {
        // Both branches give a Single: a new unread count query when the size differs, otherwise
        // the list itself.
        return if (expectedSize != t.size) {
            repository
                .countNotes(
                    resIdx = expectedSize,
                    filter = ApiClient.NoteStatusFilter.UNREAD
                )
                .map(UnreadCountFunction(this))
        } else {
            Single.just(t)
        }

    }
}
