package unnamed

/**
 * What the chat input holds besides its text: the emoticon picked to go out with the next send.
 */
class ChatInputState {
    var emoticon: Emoticon? = null

    val selectedEmoticon: Emoticon?
        get() = emoticon

    /**
     * An emoticon image in the app's assets; imageUrl is its file:///android_asset/ URL.
     */
    data class Emoticon(val name: String, val imageUrl: String) {
        val path: String
            get() = imageUrl
    }
}
