package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The fetched page is already in the repository's cache; the whole cached list is read back.
 */
class RecentMessagesLoaded(private val useCase: LoadRecentAndGetAllMessages) :
    Function<Pair<List<ChatInfo>, ChatReadCounts>, SingleSource<List<Any>>> {
    override fun apply(loaded: Pair<List<ChatInfo>, ChatReadCounts>): SingleSource<List<Any>> {
        useCase.getAllCachedMessages.makeReadLine = false
        return useCase.getAllCachedMessages.get()
    }
}
