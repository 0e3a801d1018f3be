package unnamed

class CacheUpdateLambda(private val cache: ChatPresenter)
    : Function1<RoomComponent.SendingMessage, Unit> {

    /**
     * The list is refreshed first, then the message made for the share goes out like any other
     * sent message.
     */
    override fun invoke(it: RoomComponent.SendingMessage) {
        cache.refreshAfterSending()
        cache.sendMessage(it)
    }
}
