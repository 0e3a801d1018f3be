/*
 * A named bot button that also carries a response text.
 */
package unnamed

class TextBotButton(
    val kind: Int, // 1 or 2
    val id: String?, // v2 only
    buttonText: String,
    val responseText: String
) : NamedItem(name = buttonText)
