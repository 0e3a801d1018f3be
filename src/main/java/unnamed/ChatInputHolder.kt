package unnamed

/**
 * State holder for the chat input
 */
class ChatInputHolder {
    /**
     * Emoticon set on the chat input, if any.
     */
    var emoticon: Emoticon? = null

    /**
     * Emoticon identified by its image path and name
     */
    data class Emoticon(val path: String, val name: String)
}
