/*
 * Builds a chat display list from cached remote messages, setting each message's text from read
 * counts and laying messages out with date dividers and an optional read line. Both public methods
 * do this work in a Single, then append the pending sending messages after the timeline. Set
 * middleIndex and makeReadLine before subscribing, because insertTimeLine reads them when the
 * callable runs.
 */
package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import java.text.DateFormat
import java.util.Date

class GetAllCachedMessages(
    private val chatRepository: ChatRepository,
    private val sendingChatRepository: SendingRepository,
    private val readCountRepository: ChatReadCountRepository
) {
    var middleIndex: Long? = null
    var makeReadLine: Boolean = false

    fun get(): Single<List<Any>> =
        Single.fromCallable {
            val cache = chatRepository.cachedRemoteMessages.values
            val ids = cache.map { info -> info.messageId }
            sendingChatRepository.deleteConfirmedSendingMessage(ids)

            // A closed room skips loading and uses empty counts; otherwise blockingGet waits for
            // the counts inside this callable.
            val c = (if (readCountRepository.roomInfo.isClosed) {
                Single.just(ChatReadCounts.empty)
            } else {
                Single.fromCallable(ResultCallable<ChatReadCounts>(readCountRepository))
            }).blockingGet()

            cache.forEach { info -> info.text = chatRepository.roomInfo.users.size.toString() }
            // Each message's text ends up as the read-count entry for its id, replacing the value
            // set just above.
            cache.forEach { info -> info.text = c.get(info.messageId) }

            return@fromCallable insertTimeLine(cache)
        }
            .zipWith(sendingChatRepository.getSendingMessages())
            .map(MessageMerger)

    fun getWithoutRemote(): Single<List<Any>> =
        Single.fromCallable {
            val cache = chatRepository.cachedRemoteMessages.values
            val ids = cache.map { info -> info.messageId }
            sendingChatRepository.deleteConfirmedSendingMessage(ids)

            val c = readCountRepository.loadReadCounts(false).blockingGet()
            cache.forEach { info -> info.text = c.get(info.messageId) }

            return@fromCallable insertTimeLine(cache)
        }.zipWith(sendingChatRepository.getSendingMessages()).map(ReadCountMerger)

    private fun insertTimeLine(
        chatInfoList: Collection<ChatInfo>
    ): List<Any> {
        val itemDateFormat = DateFormat.getDateInstance(DateFormat.LONG)
        val returnList = ArrayList<Any>()
        val middle = middleIndex?.takeIf { makeReadLine }
        // Starts at the formatted epoch date, so the first message normally gets a divider.
        var previousDateString = itemDateFormat.format(Date(0))

        var markedUnread = false

        chatInfoList.forEach { info ->
            val unreadMsg = middle?.takeIf { !markedUnread && info.messageId >= it }
            if (unreadMsg != null) {
                // No read line goes above the very first item; e.g. middle 5 over ids 3, 5, 6 on
                // one day gives divider, 3, read line, 5, 6.
                if (returnList.isNotEmpty()) {
                    returnList.add(RoomComponent.ReadLine)
                }
                markedUnread = true
            }

            // created is in seconds; multiplying by 1000 gives the milliseconds Date expects.
            val currentDate = info.created.times(1000)
            val currentDateString = itemDateFormat.format(Date(currentDate))
            if (previousDateString != currentDateString) {
                returnList.add(RoomComponent.DateDivider(currentDateString))
                previousDateString = currentDateString
            }

            returnList.add(info)
        }

        return returnList
    }
}
