/*
 * Handles a failure by deleting the request message's pending sending-chat row. Values that are
 * not Throwable throw.
 */
package unnamed

import io.reactivex.functions.Consumer

class ResultConsumer<T>(
    private val clientManager: CreateMessage,
    private val request: CreateMessage.Params
) : Consumer<T> {
    override fun accept(t: T) {
        t as Throwable
        clientManager.sendingChatRepository.roomDatabase.deleteSendingChat(request.message.sendingId)
    }
}
