package unnamed

/**
 * The view types of the chat list: each item answers with its layout id. viewFactory gets every
 * inflated cell before its holder is built.
 */
open class ChatTypeFactory(val viewFactory: ChatFactory = ChatViewFactory()) : TypeFactory {
    /**
     * The cells are not drawn as the current user's own, so file cells show their more button.
     */
    val isMine: Boolean = false
}
