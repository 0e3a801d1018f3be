/*
 * Picks the next message request once a list arrives. A list holding only type 3 or 4 entries
 * triggers a plain fetch of 20. Any other list fetches 20 near the requested index and appends
 * that page after it.
 */
package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class MessagePageMerger(
    val messageLoader: CachedMessagesFetcher,
    val loadRequest: CachedMessagesFetcher.LoadRequest
) : Function<List<ChatInfo>, SingleSource<List<ChatInfo>>> {

    override fun apply(t: List<ChatInfo>): SingleSource<List<ChatInfo>> {
        val mergedSingle: Single<List<ChatInfo>>
        // all() is true for an empty list, so an empty input also takes this branch and is
        // dropped.
        if (t.all { it.type == 3 || it.type == 4 }) {
            mergedSingle = messageLoader.chatRepository.getMessages(20, 0, null, true)
        } else {
            // Copies the request onto the shared loader before fetching, so a later read of the
            // cache sees the same index and read-line flag.
            messageLoader.getAllCachedMessages.middleIndex = loadRequest.middleIndex
            messageLoader.getAllCachedMessages.makeReadLine = loadRequest.makeReadLine
            mergedSingle = messageLoader.chatRepository
                .getMessages(20, 2, loadRequest.middleIndex - 1, false)
                .map { t + it }
        }
        return mergedSingle
    }
}
