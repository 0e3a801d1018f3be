/*
 * Wraps the owner's clearQueue call as an RxJava Action for use in a stream.
 */
package unnamed

import io.reactivex.functions.Action

class ClearQueueTask(
        private val owner: ChatMessageSender
) : Action {
    override fun run() {
        owner.clearQueue()
    }
}
