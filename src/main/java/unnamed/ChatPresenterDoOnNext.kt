package unnamed

import io.reactivex.functions.Consumer

/**
 * Each send result lets the sender go on with the next queued message.
 */
class ChatPresenterDoOnNext(private val sender: ChatMessageSender) : Consumer<ChatMessageSender.Result> {
    override fun accept(result: ChatMessageSender.Result) {
        if (sender.isLooping.get()) {
            sender.loopActually()
        }
    }
}
