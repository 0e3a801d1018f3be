package unnamed

import io.reactivex.functions.Action

/**
 * With nobody listening, the sends in flight are dropped.
 */
class ChatPresenterDoOnDispose(private val sender: ChatMessageSender) : Action {
    override fun run() {
        sender.disposables.clear()
    }
}
