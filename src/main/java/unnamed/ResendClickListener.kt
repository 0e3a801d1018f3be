/*
 * Handles a click on a file message that is still sending by removing it. It reaches the chat
 * presenter through the holder's listener, cancels that message's running work and stored
 * progress, and deletes the local pending message. The deletion runs through the IO-to-main-thread
 * scheduler transform, and the presenter is refreshed when it completes.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity
import io.reactivex.rxkotlin.subscribeBy

class ResendClickListener(
        private val outer: FileSendingViewHolder,
        private val entry: MediaMessageItem
) : View.OnClickListener {
    override fun onClick(it: View) {
        (outer.onClickListener as ChatActivity.ChatItemListener).run {
            // Outer class escape
            activity.also {
                // The sending id keys the disposable map, the progress map and the local deletion
                // alike.
                val id = entry.sendingId
                it.presenter.also { presenter ->

                    with(presenter) {
                        // Disposes any running file work for this chat first, then drops its
                        // stored upload progress.
                        fileDisposableMap[id]?.dispose()
                        ChatActivity.progressValueMap.remove(id)
                        // In subscribeBy the first argument is onError, so StackTracePrinter
                        // handles failures and RefreshCallback runs only on completion.
                        sendingChatRepository.deleteLocalSendingMessage(entry.sendingId)
                                .compose(RxUtil.applyCompletableIOToMainThreadSchedulers())
                                .subscribeBy(
                                        StackTracePrinter,
                                        RefreshCallback(this)
                                )
                    }
                }
            }
        }
    }
}
