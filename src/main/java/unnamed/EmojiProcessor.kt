package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableString

/**
 * Prepares message text for display with its emoji. The platform font draws Unicode emoji itself,
 * so the text is handed on as a Spannable that keeps every span already on it (tags, highlights,
 * links).
 */
object EmojiProcessor {
    @JvmStatic
    fun replaceEmoji(context: Context, text: CharSequence): Spannable =
        text as? Spannable ?: SpannableString(text)

    @JvmStatic
    fun emojify(context: Context, text: CharSequence): Spannable = replaceEmoji(context, text)
}
