package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * A new listener starts from an empty queue; messages left sending before are marked failed.
 */
class ChatPresenterDoOnSubscribe(private val sender: ChatMessageSender) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        sender.clearQueue()
    }
}
