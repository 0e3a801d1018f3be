package unnamed

class ChatResultHandler(private val fragment: ChatPresenter) : Function1<RoomItem.Message, Unit> {
    override fun invoke(it: RoomItem.Message) : Unit {
        // The refresh is requested before the message is sent.
        fragment.refreshMessagesIfIdle()
        fragment.sendMessage(it)
    }
}
