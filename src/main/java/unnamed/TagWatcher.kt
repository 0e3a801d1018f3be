package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan

/**
 * Watches the chat input for a feed tag being typed: "#" and the digits of a feed number right
 * before the caret. While one is typed, tagStart and tagEnd hold its range and selectionListener
 * gets the typed number (0 for a bare "#") to look the feeds up; otherwise the feed list is hidden.
 * Tags already chosen are spans in the text; tagMap keeps what each one is sent as ("#{id}") and
 * tagFeeds the ids of the tagged feeds still in the text.
 */
class TagWatcher(
    context: Context,
    private val selectionListener: OnSelectionChangeListener,
    @JvmField val tagFeedView: Any,
    @JvmField val editText: EditText,
    @JvmField val inputMethodManager: InputMethodManager
) : TextWatcher {

    fun interface OnSelectionChangeListener {
        fun onSelectionChanged(selectionIndex: Long)
    }

    @JvmField
    val tagMap: MutableMap<TagBackgroundColorSpan, String> = LinkedHashMap()

    @JvmField
    val tagFeeds: MutableList<Long> = ArrayList()

    @JvmField
    val backgroundColor: Int = ContextCompat.getColor(context, R.color.tagBackground)

    @JvmField
    val textColor: Int = ContextCompat.getColor(context, R.color.tagTextColor)

    @JvmField
    var tagStart: Int = -1

    @JvmField
    var tagEnd: Int = -1

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        dropRemovedTags(s)

        val caret = editText.selectionEnd
        var hash = caret - 1
        while (hash >= 0 && s[hash].isDigit()) {
            hash--
        }
        val typingTag = hash >= 0 && s[hash] == '#' &&
            s.getSpans(hash, caret, TagBackgroundColorSpan::class.java).isEmpty()
        if (typingTag) {
            tagStart = hash
            tagEnd = caret
            val digits = s.subSequence(hash + 1, caret).toString()
            (tagFeedView as? TagFeedView)?.setVisible(true)
            selectionListener.onSelectionChanged(digits.toLongOrNull() ?: 0L)
        } else {
            tagStart = -1
            tagEnd = -1
            (tagFeedView as? TagFeedView)?.setVisible(false)
        }
    }

    /**
     * A tag span deleted from the text no longer counts as tagged.
     */
    private fun dropRemovedTags(s: Editable) {
        val present = s.getSpans(0, s.length, TagBackgroundColorSpan::class.java).toSet()
        val removed = tagMap.keys.filter { it !in present }
        if (removed.isEmpty()) return
        removed.forEach { tagMap.remove(it) }
        tagFeeds.clear()
        tagMap.values.mapNotNullTo(tagFeeds) { it.removePrefix("#{").removeSuffix("}").toLongOrNull() }
    }
}
