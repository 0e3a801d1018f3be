package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The newer messages are already in the repository's cache; the whole cached list is read back.
 */
class AfterMessagesLoaded(private val useCase: LoadAfterAndGetAllMessages) :
    Function<Pair<List<ChatInfo>, ChatReadCounts>, SingleSource<List<Any>>> {
    override fun apply(loaded: Pair<List<ChatInfo>, ChatReadCounts>): SingleSource<List<Any>> =
        useCase.getAllCachedMessages.get()
}
