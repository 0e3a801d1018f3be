/*
 * Consumer run on subscription that clears the sending chat repository on the single scheduler.
 */
package unnamed

import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

internal class StatusObserver(private val presenter: ChatMessageSender) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        // onErrorReturnItem(0) turns a failed delete into 0, so the bare subscribe gets no error.
        presenter.sendingChatRepository.deleteAll()
            .compose(SchedulerProvider.SINGLE())
            .onErrorReturnItem(0)
            .subscribe()
    }
}
