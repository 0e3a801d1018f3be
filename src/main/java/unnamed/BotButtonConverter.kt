/*
 * Converts v1 and v2 bot buttons into NamedItem values: "url" types become ImageButtonItem with a
 * missing url replaced by an empty string, "text" types become TextBotButton at level 1 or 2, and
 * other types give null. convertV2 can shorten the label first.
 */
package unnamed

import com.dorvira.teamup.data.model.extra.v1.BotButtonV1
import com.dorvira.teamup.data.model.extra.v2.BotButtonV2

class BotButtonConverter {
    /**
     * Serves as both the length test and the substring range: labels of 0 to 29 characters pass
     * unchanged, while those of 30 or more are cut to 30, so a 45-character label becomes its
     * first 30 characters plus "...".
     */
    private val lengthRange = 0 until 30

    fun convertV1(button: BotButtonV1): NamedItem? =
        when (button.type) {
            null -> null
            TYPE_URL -> ImageButtonItem(
                title = button.text,
                url = button.url ?: ""
            )
            TYPE_TEXT -> TextBotButton(LEVEL_1, id = null, buttonText = button.text, responseText = button.text)
            else -> null
        }

    fun convertV2(button: BotButtonV2, abbreviation: Boolean): NamedItem? {
        val name = if (abbreviation) {
            val split = button.buttonText.split("\r", "\n", "\r\n")
            // Multi-line text keeps only its first line and always gets "...", so "Hi\nthere"
            // becomes "Hi...".
            if (split.size > 1) {
                val first = split.firstOrNull() ?: ""
                (first.takeIf { it.length in lengthRange } ?: first.substring(lengthRange)) + "..."
            } else {
                button.buttonText.takeIf { it.length in lengthRange }
                    ?: button.buttonText.substring(lengthRange) + "..."
            }
        } else {
            button.buttonText
        }

        return when (button.type) {
            TYPE_URL -> ImageButtonItem(
                title = name,
                url = button.url ?: ""
            )
            TYPE_TEXT -> TextBotButton(LEVEL_2, id = button.id, buttonText = name, responseText = button.responseText)
            else -> null
        }
    }

    companion object {
        private const val TYPE_URL = "url"
        private const val TYPE_TEXT = "text"

        private const val LEVEL_1 = 1
        private const val LEVEL_2 = 2
    }
}
