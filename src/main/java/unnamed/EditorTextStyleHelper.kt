package unnamed

import android.app.Activity
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import com.dorvira.teamup.data.model.TagFeedInfo
import com.dorvira.teamup.data.model.TagUserInfo
import com.dorvira.teamup.ui.post.StyleEditText
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan

/**
 * Watches the post text: a tag being typed before the caret ("@name" or "#digits") asks
 * tagListener for a search, and a picked user or post replaces the typed tag with a tag span
 * recorded in tagContainer (user "@{id,name}", post "#{id}").
 */
class EditorTextStyleHelper(
    private val activity: Activity,
    val editText: StyleEditText,
    private val tagContainer: EditorTagContainer,
    val style: EditorStyle,
    private val styleListener: StyleStateChangeListener,
    private val tagListener: TagSearchRequestListener,
    private val viewListener: LegacyViewStateListener
) : TextWatcher {

    /** Start of the tag being typed (its "@" or "#"), or -1 when none. */
    private var tagStart = -1

    init {
        editText.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        val caret = editText.selectionEnd
        if (caret < 0) return
        // The tag runs from the last "@" or "#" before the caret, with no blank in between, and
        // must not start inside an existing tag span.
        var i = caret - 1
        while (i >= 0 && !Character.isWhitespace(s[i]) && s[i] != '@' && s[i] != '#') i--
        if (i < 0 || (s[i] != '@' && s[i] != '#') ||
            s.getSpans(i, i + 1, TagBackgroundColorSpan::class.java).isNotEmpty()
        ) {
            tagStart = -1
            viewListener.onFeedTagVisibility(false)
            return
        }
        tagStart = i
        val typed = s.subSequence(i + 1, caret).toString()
        if (s[i] == '@') {
            tagListener.onUserTagSearch(typed)
        } else if (typed.isNotEmpty() && typed.all { it in '0'..'9' }) {
            tagListener.onFeedTagSearch(typed)
        } else {
            tagStart = -1
            viewListener.onFeedTagVisibility(false)
        }
    }

    fun insertTag(user: TagUserInfo) {
        val span = replaceTypedTag(user.name)
        tagContainer.tagUsers.add(user.userId)
        tagContainer.tagUserNames.add(user.name)
        tagContainer.tagSpanMap[span] = "@{" + user.userId + "," + user.name + "}"
    }

    fun insertTag(feed: TagFeedInfo) {
        val span = replaceTypedTag("#" + feed.feedId)
        tagContainer.tagFeeds.add(feed.feedId)
        tagContainer.tagSpanMap[span] = "#{" + feed.feedId + "}"
    }

    /**
     * Replaces the typed tag (or inserts at the caret when none is typed) with the tag text under
     * a tag span, and puts the caret after it.
     */
    private fun replaceTypedTag(text: String): TagBackgroundColorSpan {
        val span = TagBackgroundColorSpan.createFromResources(activity.resources)
        val tagText = SpannableString(text)
        tagText.setSpan(span, 0, tagText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val end = Math.max(editText.selectionEnd, 0)
        val start = if (tagStart in 0..end) tagStart else end
        editText.removeTextChangedListener(this)
        editText.editableText.replace(start, end, tagText)
        editText.setSelection(start + tagText.length)
        editText.addTextChangedListener(this)
        tagStart = -1
        return span
    }
}
