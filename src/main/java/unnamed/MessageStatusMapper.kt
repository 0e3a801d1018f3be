/*
 * Wraps a status response's counts in ChatReadCounts and treats missing counts as an empty list.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.MessageStatusResponse
import io.reactivex.functions.Function

object MessageStatusMapper : Function<MessageStatusResponse, ChatReadCounts> {
    override fun apply(response: MessageStatusResponse) =
            ChatReadCounts(response.counts ?: emptyList())
}
