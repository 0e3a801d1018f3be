/*
 * For each sending message, refreshes the presenter's messages if it is idle, then sends the
 * message.
 */
package unnamed

class ChatResultHandler(private val fragment: ChatPresenter) : Function1<RoomComponent.SendingMessage, Unit> {
    override fun invoke(it: RoomComponent.SendingMessage) : Unit {
        fragment.refreshMessagesIfIdle()
        fragment.sendMessage(it)
    }
}
