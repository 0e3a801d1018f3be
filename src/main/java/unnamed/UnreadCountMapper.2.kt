package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function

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
