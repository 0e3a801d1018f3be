package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class MiddleMessagesLoaded(private val useCase: GetMiddleMessages) :
    Function<Pair<List<ChatInfo>, ChatReadCounts>, SingleSource<List<Any>>> {
    override fun apply(loaded: Pair<List<ChatInfo>, ChatReadCounts>): SingleSource<List<Any>> =
        useCase.getAllCachedMessages.get()
}
