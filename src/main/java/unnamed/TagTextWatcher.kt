/*
 * Watches an edit field for tag input. On each change it finds pattern matches around the cursor
 * and either asks dataCallback to look up the typed feed id or hides the feed list through the
 * view callback. When text shrinks, it drops the tag span under the cursor along with its tagMap
 * entry and feed id. beforeTextChanged must run first so that beforeString holds the previous
 * text.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.regex.Matcher
import java.util.regex.Pattern

class TagTextWatcher(
    context: Context,
    private val dataCallback: DataCallback,
    val view: ViewCallback,
    @JvmField val editText: EditText,
    @JvmField val inputMethodManager: InputMethodManager
) : TextWatcher {

    /**
     * Declares nothing; the watcher casts view to ChatTagViewCallback, and that cast throws for
     * any other implementation.
     */
    interface ViewCallback {
    }

    /**
     * Read once from resources, but recompiled into a Pattern on every text change.
     */
    private var feedTagPattern: String = context.getString(R.string.pattern_input_feed_tag)

    /**
     * Hold the region of the last match that contains the cursor, from the start of the match up
     * to the cursor.
     */
    @JvmField var tagStartIndex = 0
    @JvmField var tagEndIndex = 0
    @JvmField var tagTextColor: Int = ResourcesCompat.getColor(context.resources, R.color.tagTextColor, null)
    @JvmField var tagBackgroundColor: Int = ResourcesCompat.getColor(context.resources, R.color.tagBackground, null)

    /**
     * Snapshot of the text before the current edit, compared by length to detect deletions.
     */
    private var beforeString = ""
    /**
     * The deletion branch only acts on values that start with # and reads the id between the first
     * { and the first }.
     */
    @JvmField val tagMap = mutableMapOf<TagBackgroundColorSpan, String>()
    @JvmField val tagFeeds = mutableListOf<Long>()
    /**
     * Taken from the ChatTagViewCallback owner's inputEditText, not from editText.
     */
    private val cursorPos: Int
        get() {
            return (view as ChatTagViewCallback).owner.inputEditText.selectionEnd
        }

    /**
     * Holds every lookup subscription; it is cleared only when the cursor sits at position zero.
     */
    val disposables = CompositeDisposable()

    /**
     * Positions come from editText's text and are -1 for a span not attached there.
     */
    fun replySpanStart(tag: Any): Int {
        return editText.editableText.getSpanStart(tag)
    }

    fun replySpanEnd(tag: Any): Int {
        return editText.editableText.getSpanEnd(tag)
    }

    interface DataCallback {
        fun findTagFeed(id: Long): Disposable
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeString = s?.toString() ?: ""
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (cursorPos > 0) {
            val pos = cursorPos
            val pattern = Pattern.compile(feedTagPattern)
            val feedTag: Matcher
            feedTag = pattern.matcher(s.toString())


            if (feedTag.find()) {
                do {
                    // A match applies only when the cursor is at least two characters past its
                    // start and not beyond its end; for example, a match 5..10 with the cursor at
                    // 8 gives the region 5..8.
                    if (pos > feedTag.start() + 1 && pos <= feedTag.end()) {
                        tagStartIndex = feedTag.start()
                        tagEndIndex = pos

                        val spans: Array<TagBackgroundColorSpan> = editText.editableText.run {
                            getSpans(
                                tagStartIndex,
                                tagEndIndex,
                                TagBackgroundColorSpan::class.java
                            )
                        }

                        var span: TagBackgroundColorSpan? = null

                        if (spans.isNotEmpty()) {
                            span = spans[0]
                        }


                        if (span != null) {
                            val spanStart = replySpanStart(span)
                            val spanEnd = replySpanEnd(span)

                            // A region reaching outside the first span found triggers a lookup; a
                            // region inside it hides the list and ends the loop.
                            if (tagStartIndex < spanStart || tagEndIndex > spanEnd) {
                                // Skips the match's first character; the region 5..8 yields
                                // characters 6 and 7.
                                val t = s.toString().substring(tagStartIndex + 1, tagEndIndex)
                                // Under 19 characters, an all-digit id always fits in a Long,
                                // whose maximum has 19 digits.
                                if (t.length < 19) {
                                    val disposable =
                                        dataCallback.findTagFeed(t.toLong())
                                    disposables.add(disposable)
                                }
                            } else {
                                (view as ChatTagViewCallback).showTagFeeds(false)
                                break
                            }
                        } else {
                            val t = s.toString().substring(tagStartIndex + 1, tagEndIndex)
                            if (t.length < 19) {
                                val disposable =
                                    dataCallback.findTagFeed(t.toLong())
                                disposables.add(disposable)
                            }
                        }


                    } else {
                        (view as ChatTagViewCallback).showTagFeeds(false)
                    }
                } while (feedTag.find())
            } else {
                (view as ChatTagViewCallback).showTagFeeds(false)
            }
        } else {
            // With the cursor at zero, pending lookups are cancelled and the feed list is hidden.
            disposables.clear()
            (view as ChatTagViewCallback).showTagFeeds(false)
        }

        if (tagMap.isNotEmpty()) {
            // Text shorter than before means characters were deleted.
            if (beforeString.length > s.toString().length) {
                val pos = cursorPos
                val spans: Array<TagBackgroundColorSpan> = editText.editableText.run {
                    getSpans(0, editText.length(), TagBackgroundColorSpan::class.java)
                }
                // Looks for a span whose bounds include the cursor, with both ends inclusive.
                for (tag in spans) {
                    val spanStart = replySpanStart(tag)
                    val spanEnd = replySpanEnd(tag)

                    if (spanStart <= pos && spanEnd >= pos) {
                        val representId = tagMap[tag]!!
                        if (representId.startsWith("#")) {
                            val id = representId.substring(
                                representId.indexOf("{") + 1,
                                representId.indexOf("}")
                            )
                            // Removal needs the span to be wider than the id plus one character: a
                            // span 10..17 with id 123 gives 3 < 6, so it is removed.
                            if (id.length < spanEnd - spanStart - 1) {
                                editText.editableText.removeSpan(tag)
                                tagFeeds.remove(id.toLong())
                                tagMap.remove(tag)
                                break
                            }
                        }
                        // Only the first span under the cursor is checked
                        break
                    }
                }

            }
        }

    }

    /**
     * Nothing is done here; all tag handling happens in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {

    }
}
