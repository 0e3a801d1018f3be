package unnamed

/** CachedRead에서 presenter의 chatInputState를 꺼내는 선택자. */
object FieldSelector : (GetFeedReadAndUnreadUsers.CachedRead) -> Any? {
    /**
     * Being a function object, it can be passed directly as a selector.
     */
    override fun invoke(cachedRead: GetFeedReadAndUnreadUsers.CachedRead) = cachedRead.presenter.chatInputState
}
