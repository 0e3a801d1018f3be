package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * After the page ending at middleIndex, the page starting there is fetched too, and the read line
 * is placed at middleIndex when asked for.
 */
class MiddleMessagesFetched(
    private val useCase: GetMiddleMessages,
    private val params: GetMiddleMessages.Params
) : Function<List<ChatInfo>, SingleSource<List<ChatInfo>>> {
    override fun apply(before: List<ChatInfo>): SingleSource<List<ChatInfo>> {
        useCase.getAllCachedMessages.middleIndex = params.middleIndex
        useCase.getAllCachedMessages.makeReadLine = params.readLine
        return useCase.chatRepository.getMessages(20, 2, params.middleIndex - 1, false)
            .map { after -> before + after }
    }
}
