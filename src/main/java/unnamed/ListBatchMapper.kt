/*
 * Passes a received list through as a stream, or re-fetches notes when its size differs from the
 * expected offset.
 */
package unnamed

import io.reactivex.functions.Function

class ListBatchMapper<T, R>(
    private val repository: NoteRepository,
    private val offset: Int,
    private val limit: Long
) : Function<List<T>, R> {
    override fun apply(input: List<T>): R {
        val result: Any?
        // Load again when the received list does not have the expected size
        if (offset != input.size) {
            // For example, with offset 20 and 15 items received, notes are fetched from offset 20
            // with the limit and all statuses.
            result = NoteRepository.getNotes(
                repository,
                offset,
                false,
                limit,
                ApiClient.NoteStatusFilter.ALL
            ).flatMap(ListConsumer(this))
        } else {
            result = ReactiveStream.of(input)
        }
        return result as R
    }
}
