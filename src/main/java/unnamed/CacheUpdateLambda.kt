package unnamed

class CacheUpdateLambda(private val cache: ChatPresenter)
    : Function1<ChatEvent.Message, Unit> {

    /**
     * Order matters: the reset runs first, so the marker ends up set from this message.
     */
    override fun invoke(it: ChatEvent.Message) {
        cache.resetNewMessageMarker()
        cache.setNewMessageMarker(it)
    }
}
