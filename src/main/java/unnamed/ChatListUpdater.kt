/*
 * Takes each new chat list, calls the view's showNoMore when the list outgrows the threshold, then
 * stores the list on the presenter and shows it.
 */
package unnamed

class ChatListUpdater(private val fragment: ChatPresenter, private val threshold: Int) : Function1<List<ChatViewModel>, Unit> {
    override fun invoke(chatViewModels: List<ChatViewModel>) : Unit {
        // The check is true only when the size is above the threshold: with threshold 20, a list
        // of 21 calls showNoMore and a list of 20 does not.
        if (threshold.compareTo(chatViewModels.size) < 0) {
            fragment.view.showNoMore()
        }
        fragment.chatViewModels = chatViewModels
        fragment.view.updateList(chatViewModels)
    }
}
