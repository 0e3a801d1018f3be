package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity
import io.reactivex.rxkotlin.subscribeBy

class ResendClickListener(
        private val outer: FileSendingViewHolder,
        private val entry: FileSendingItem
) : View.OnClickListener {
    override fun onClick(it: View) {
        outer.onClickListener.run {
            // Outer class escape
            activity.also {
                val id = entry.chatId
                it.presenter.also { presenter ->

                    with(presenter) {
                        // Disposes any running file work for this chat first, then drops its
                        // stored scroll position.
                        fileDisposableMap[id]?.dispose()
                        ChatActivity.scrollPositionByRoom.remove(id)
                        // The delete is observed on the main thread. Errors are only printed, and
                        // success runs RefreshCallback.
                        sendingChatRepository.deleteChat(entry.chatId)
                                .compose(applyToMainThreadSchedulers())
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
