/*
 * Keeps an editor's character styling and its inline user and feed tags in step with typing and
 * cursor moves. The watcher registers itself on a StyleEditText as both TextWatcher and
 * SelectionListener. beforeTextChanged snapshots the text. afterTextChanged compares lengths to
 * tell insertion from deletion: on insertion it styles or splits spans around the new characters,
 * starts tag searches and keeps tags intact; on deletion it re-reads styles and drops damaged
 * tags. onSelectionChanged records the selection and re-reads styles at a collapsed caret.
 * currentStyle is shared mutable state: reading spans writes it, typing reads it, and changes
 * reach styleListener as copies. insertUserTag and insertFeedTag replace the range recorded by the
 * last tag search, so they depend on afterTextChanged having run first.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.inputmethod.InputMethodManager

import com.dorvira.teamup.data.model.TagFeedInfo
import com.dorvira.teamup.data.model.TagUserInfo
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.post.StyleEditText
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan

import java.util.regex.Pattern

import net.nightwhistler.htmlspanner.spans.FontFamilySpan
import net.nightwhistler.htmlspanner.spans.SpanSpan
import net.nightwhistler.htmlspanner.spans.TextUnderlineSpan

/**
 * The constructor takes currentStyle as a live object and mutates it in place, so the caller sees
 * every change. Each change is also reported to styleListener as a copy. Listener registration
 * happens in init, and setEditText moves it to another view.
 */
class StyleTextWatcher(private val context: Context,
                       private var editText: StyleEditText,
                       private val tagContainer: EditorTagContainer,
                       private var currentStyle: StyleState,
                       private val tagListener: TagListener,
                       private val viewListener: ViewListener,
                       private val styleListener: StyleListener) : TextWatcher, SelectionListener {

    /**
     * tagStart and tagEnd are set only while the caret sits inside a tag pattern match. tagStart
     * is the match start and tagEnd is the caret, not the match end. The insert methods replace
     * exactly this range, and trimOverlappingSpans then resets tagEnd to the end of the inserted
     * tag.
     */
    private var tagStart = 0
    private var tagEnd = 0
    /**
     * Compared with currentStyle.color.colorValue when deciding whether new text needs a span. It
     * is 0 and never reassigned.
     */
    private val baseColor = 0
    /**
     * Holds a font size read from a span that matches no TextSize level. It is used as the span
     * size when currentStyle.size reports a text size of 0.
     */
    private var pendingSize = 0F
    /**
     * onSelectionChanged compares textLength with lastLength between selection events to tell
     * typing, deletion and plain caret moves apart.
     */
    private var textLength = 0
    private var lastLength = 0
    /**
     * Holds the last selection reported by onSelectionChanged. syncStylesAtCursor temporarily
     * moves both values to a tag's start and restores them before returning.
     * stripNonTextUnderlines also reads this range.
     */
    private var selStart = 0
    private var selEnd = 0
    /**
     * Used to restart input after a tag insertion replaces text under the input method.
     */
    private val inputMethodManager: InputMethodManager

    /**
     * Attaches both callbacks to the initial view. setEditText repeats this for any later view.
     */
    init {
        editText.addTextChangedListener(this)
        editText.setSelectionListener(this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Both listeners are detached from the old view first, so it stops reporting changes here.
     * previousText, the selection fields and the tag range are not reset.
     */
    fun setEditText(editText: StyleEditText) {
        this.editText.removeTextChangedListener(this)
        this.editText.clearSelectionListener()
        this.editText = editText
        this.editText.addTextChangedListener(this)
        this.editText.setSelectionListener(this)
    }

    /**
     * Snapshot taken in beforeTextChanged. afterTextChanged compares its length with the new text
     * to classify the edit and to derive numberOfNewChars. An edit that keeps the length unchanged
     * counts as neither insertion nor deletion in the style logic.
     */
    private var previousText = ""

    /**
     * Both patterns are compiled from string resources. They are run over the whole text on every
     * change.
     */
    private val userTagPattern = Pattern.compile(context.getString(R.string.pattern_input_user_tag))
    private val feedTagPattern = Pattern.compile(context.getString(R.string.pattern_input_feed_tag))
    /**
     * Reference size used to turn a RelativeSizeSpan factor into an absolute size and to test
     * whether the current size is non-default.
     */
    private val normalSize = TextSize.NORMAL.textSize()

    /**
     * The steps run in this order: snapshot the style, search for tags around the caret, style the
     * new text or re-read styles, keep tag spans consistent, and finally notify only if
     * currentStyle actually changed. Every position is taken relative to the caret.
     */
    override fun afterTextChanged(editable: Editable) {
        // The copy is needed because currentStyle is mutated in place. Comparing against this
        // snapshot at the end is what detects a change.
        val oldStyleState = currentStyle.copy()
        val userTagMatcher = userTagPattern.matcher(editable.toString())
        val feedTagMatcher = feedTagPattern.matcher(editable.toString())

        // A caret at 0 means no text precedes it. In that case tag search and styling are skipped,
        // and only the tag helper is hidden.
        val cursor = editText.selectionEnd
        if (cursor > 0) {

            var found: Boolean

            // Every user tag match is visited. A search starts only when the caret is past the
            // match's first character and no further than its end. Example: a match at 4..9 with
            // the caret at 7 gives tagStart 4, tagEnd 7, and a prompt of text[5..7). Matches that
            // do not hold the caret hide the helper.
            found = userTagMatcher.find()
            if (found) {
                while (found) {
                    if (cursor > userTagMatcher.start() + 1 &&
                            cursor <= userTagMatcher.end()) {
                        tagStart = userTagMatcher.start()
                        tagEnd = cursor
                        val prompt = editable.toString().substring(tagStart + 1, tagEnd)
                        tagListener.onUserTagSearch(prompt)
                    } else {
                        viewListener.tagHelper.setVisible(false)
                    }
                    found = userTagMatcher.find()
                }
            } else {
                viewListener.tagHelper.setVisible(false)
            }

            // Feed matches use the same caret test as user matches. One extra check applies: if
            // the range already lies inside a TagBackgroundColorSpan (an inserted tag), the helper
            // is hidden and break ends the scan.
            found = feedTagMatcher.find()
            if (found) {
                while (found) {
                    if (cursor > feedTagMatcher.start() + 1 &&
                            cursor <= feedTagMatcher.end()) {

                        tagStart = feedTagMatcher.start()
                        tagEnd = cursor

                        // Only the first tag span found in the range is checked for containment.
                        val spans = editText.editableText.getSpans(tagStart, tagEnd, TagBackgroundColorSpan::class.java)
                        if (spans.isNotEmpty()) {
                            val spanStart = editText.editableText.getSpanStart(spans[0])
                            val spanEnd = editText.editableText.getSpanEnd(spans[0])
                            if (tagStart >= spanStart && tagEnd <= spanEnd) {
                                viewListener.tagHelper.setVisible(false)
                                break
                            }
                        }

                        val prompt = editable.toString().substring(tagStart + 1, tagEnd)
                        tagListener.onFeedTagSearch(prompt)

                        val length = prompt.length

                    } else {
                        viewListener.tagHelper.setVisible(false)
                    }
                    found = feedTagMatcher.find()
                }
            } else {
                viewListener.tagHelper.setVisible(false)
            }

            // Insertion branch. The new characters are taken to be the numberOfNewChars characters
            // just before the caret. Example: the text grows from 10 to 13 characters with the
            // caret at 8, so the range 5..8 is treated as new.
            if (previousText.length < editable.toString().length) {
                val numberOfNewChars = editable.toString().length - previousText.length
                // A zero-width query at the caret returns spans touching it, including spans that
                // end exactly at the caret.
                val styleSpans = editText.editableText.getSpans(cursor, cursor, CharacterStyle::class.java)
                // When no style span touches the caret, or only a single background span does, the
                // new text is plain. It gets a fresh SpanSpan built from currentStyle, but only if
                // currentStyle has any style. SPAN_EXCLUSIVE_INCLUSIVE lets that span grow as the
                // user keeps typing at its end.
                if (styleSpans.isEmpty()
                        || (styleSpans.size == 1 && styleSpans[0] is BackgroundColorSpan)) {
                    //Apply current style to new characters
                    if (currentStyle.hasStyle()) {
                        val size = currentStyle.size.textSize()
                        val color = currentStyle.color.colorValue
                        val bold = currentStyle.bold
                        val underline = currentStyle.underline
                        val strikeThrough = currentStyle.strikeThrough

                        val span = SpanSpan(size, color, bold, underline, strikeThrough)
                        editText.editableText.setSpan(span, cursor - numberOfNewChars, cursor, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }

                } else {
                    //Style spans at cursor
                    var sizeMatch = false
                    var colorMatch = false
                    var boldMatch = false
                    var underMatch = false
                    var strikeMatch = false

                    var sizeConflict = false
                    var colorConflict = false
                    var boldConflict = false
                    var underConflict = false
                    var strikeConflict = false

                    for (span in styleSpans) {
                        if (span is BackgroundColorSpan) {
                            continue
                        }

                        val spanStart = editText.editableText.getSpanStart(span)
                        val spanEnd = editText.editableText.getSpanEnd(span)
                        // Zero-length spans are removed and skipped so they cannot count as
                        // matches.
                        if (spanStart == spanEnd) {
                            //Remove zero-length span
                            editText.editableText.removeSpan(span)
                            continue
                        }

                        // Only spans covering text before the caret describe the style the user is
                        // typing into.
                        if (spanStart < cursor) {
                            when (span) {
                                is SpanSpan -> {
                                    // A SpanSpan carries every attribute, so it marks all five as
                                    // matched. A size of 0 in currentStyle never counts as a size
                                    // conflict.
                                    if (currentStyle.size.textSize() != 0F &&
                                            span.getFontSize() != currentStyle.size.textSize()) {
                                        sizeConflict = true
                                    }
                                    val color = span.getColor()
                                    val styleColor = currentStyle.color
                                    // Color conflicts only when the current color is non-zero and
                                    // differs from the span's color. A span color of 0 against
                                    // BLACK is treated as equal. Example: span color 0 with style
                                    // BLACK gives no conflict.
                                    if (styleColor.colorValue != 0 && color != styleColor.colorValue &&
                                            (color != 0 || styleColor != PaletteColor.BLACK)) {
                                        colorConflict = true
                                    }
                                    if (span.isBold() != currentStyle.bold) {
                                        boldConflict = true
                                    }
                                    if (span.isUnderline() != currentStyle.underline) {
                                        underConflict = true
                                    }
                                    if (span.isStrikeThrough() != currentStyle.strikeThrough) {
                                        strikeConflict = true
                                    }
                                    sizeMatch = true
                                    colorMatch = true
                                    boldMatch = true
                                    underMatch = true
                                    strikeMatch = true
                                }
                                is AbsoluteSizeSpan -> {
                                    // The span size goes through integer division by 6 before the
                                    // comparison. Example: 54 / 6 = 9, and 50 / 6 = 8.
                                    val size = span.size / 6
                                    if (size.toFloat() != currentStyle.size.textSize() &&
                                            currentStyle.size.textSize() != 0F) {
                                        sizeConflict = true
                                    }
                                    sizeMatch = true
                                }
                                is RelativeSizeSpan -> {
                                    // The factor is scaled by normalSize and truncated. Example: a
                                    // factor of 1.5 over a normal size of 16 gives 24.
                                    val size = (span.sizeChange * normalSize).toInt()
                                    if (size.toFloat() != currentStyle.size.textSize() &&
                                            currentStyle.size.textSize() != 0F) {
                                        sizeConflict = true
                                    }
                                    sizeMatch = true
                                }
                                is ForegroundColorSpan -> {
                                    val color = span.foregroundColor
                                    val styleColor = currentStyle.color
                                    if (styleColor.colorValue != 0 && color != styleColor.colorValue &&
                                            (color != 0 || styleColor != PaletteColor.BLACK)) {
                                        colorConflict = true
                                    }
                                    colorMatch = true
                                }
                                is TextUnderlineSpan -> {
                                    // The mere presence of an underline or strikethrough span
                                    // conflicts only when currentStyle lacks that attribute.
                                    if (!currentStyle.underline) {
                                        underConflict = true
                                    }
                                    underMatch = true
                                }
                                is StrikethroughSpan -> {
                                    if (!currentStyle.strikeThrough) {
                                        strikeConflict = true
                                    }
                                    strikeMatch = true
                                }
                                is StyleSpan -> {
                                    // This is a bitmask test, so BOLD_ITALIC also counts as bold:
                                    // BOLD_ITALIC and BOLD equals BOLD.
                                    val bold = span.style and Typeface.BOLD == Typeface.BOLD
                                    if (bold != currentStyle.bold) {
                                        boldConflict = true
                                    }
                                    boldMatch = true
                                }
                                is FontFamilySpan -> {
                                    val bold = span.isBold
                                    if (bold != currentStyle.bold) {
                                        boldConflict = true
                                    }
                                    boldMatch = true
                                }
                            }
                        }
                    }
                    // On any conflict, each span starting after position 0 and before the caret is
                    // cut around the new characters. A copy stays on spanStart up to the first new
                    // character, and a second copy goes on caret..spanEnd if the span ran past the
                    // caret. Example: a span on 2..12 with 3 characters typed and the caret at 8
                    // gives copies on 2..5 and 8..12. Spans already removed in this pass report -1
                    // and fail the position check. Background spans have no case here and stay
                    // untouched.
                    if (sizeConflict || colorConflict || boldConflict || underConflict || strikeConflict) {
                        //Split the spans around the new characters
                        for (span in styleSpans) {
                            val spanStart = editText.editableText.getSpanStart(span)
                            val spanEnd = editText.editableText.getSpanEnd(span)
                            if (spanStart > 0 && spanEnd > 0 && spanStart < cursor) {
                                if (span is SpanSpan) {
                                    editText.editableText.removeSpan(span)
                                    val previous = SpanSpan()
                                    span.copyTo(previous)
                                    editText.editableText.setSpan(previous, spanStart, cursor - numberOfNewChars, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    if (spanEnd > cursor) {
                                        val next = SpanSpan().also { span.copyTo(it) }
                                        editText.editableText.setSpan(next, cursor, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    }
                                } else if (span is AbsoluteSizeSpan) {
                                    editText.editableText.removeSpan(span)
                                    val previous = AbsoluteSizeSpan(span.size)
                                    editText.editableText.setSpan(previous, spanStart, cursor - numberOfNewChars, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    if (spanEnd > cursor) {
                                        val next = AbsoluteSizeSpan(span.size)
                                        editText.editableText.setSpan(next, cursor, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    }
                                } else if (span is RelativeSizeSpan) {
                                    editText.editableText.removeSpan(span)
                                    val previous = RelativeSizeSpan(span.sizeChange)
                                    editText.editableText.setSpan(previous, spanStart, cursor - numberOfNewChars, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    if (spanEnd > cursor) {
                                        val next = RelativeSizeSpan(span.sizeChange)
                                        editText.editableText.setSpan(next, cursor, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    }
                                } else if (span is ForegroundColorSpan) {
                                    editText.editableText.removeSpan(span)
                                    val previous = ForegroundColorSpan(span.foregroundColor)
                                    editText.editableText.setSpan(previous, spanStart, cursor - numberOfNewChars, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    if (spanEnd > cursor) {
                                        val next = ForegroundColorSpan(span.foregroundColor)
                                        editText.editableText.setSpan(next, cursor, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    }
                                } else if (span is TextUnderlineSpan) {
                                    editText.editableText.removeSpan(span)
                                    val previous = TextUnderlineSpan()
                                    editText.editableText.setSpan(previous, spanStart, cursor - numberOfNewChars, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    if (spanEnd > cursor) {
                                        val next = TextUnderlineSpan()
                                        editText.editableText.setSpan(next, cursor, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    }
                                } else if (span is StrikethroughSpan) {
                                    editText.editableText.removeSpan(span)
                                    val previous = StrikethroughSpan()
                                    editText.editableText.setSpan(previous, spanStart, cursor - numberOfNewChars, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    if (spanEnd > cursor) {
                                        val next = StrikethroughSpan()
                                        editText.editableText.setSpan(next, cursor, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    }
                                } else if (span is StyleSpan) {
                                    editText.editableText.removeSpan(span)
                                    val previous = StyleSpan(span.style)
                                    editText.editableText.setSpan(previous, spanStart, cursor - numberOfNewChars, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    if (spanEnd > cursor) {
                                        val next = StyleSpan(span.style)
                                        editText.editableText.setSpan(next, cursor, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    }
                                } else if (span is FontFamilySpan) {
                                    editText.editableText.removeSpan(span)
                                    val previous = FontFamilySpan(span.fontFamily)
                                    previous.isBold = span.isBold
                                    previous.isItalic = span.isItalic
                                    editText.editableText.setSpan(previous, spanStart, cursor - numberOfNewChars, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    if (spanEnd > cursor) {
                                        val next = FontFamilySpan(span.fontFamily)
                                        next.isBold = span.isBold
                                        next.isItalic = span.isItalic
                                        editText.editableText.setSpan(next, cursor, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    }
                                }
                            }
                        }

                        // Because && binds tighter than ||, this reads as a list of alternatives.
                        // They are: a pending custom size with a zero size level, a size other
                        // than normal, a color that is neither baseColor nor BLACK, or any of
                        // bold, underline or strikethrough. Only then is a span needed over the
                        // new characters.
                        if (currentStyle.size.textSize() == 0F && pendingSize > 0
                                || currentStyle.size.textSize() > 0
                                && currentStyle.size.textSize() != normalSize
                                || currentStyle.color.colorValue != baseColor
                                && currentStyle.color != PaletteColor.BLACK
                                || currentStyle.bold
                                || currentStyle.underline
                                || currentStyle.strikeThrough) {

                            val size = currentStyle.size.textSize()
                            // A text size of 0 defers to the custom size last read from a span.
                            val span = if (size == 0F) {
                                SpanSpan(pendingSize,
                                        currentStyle.color.colorValue,
                                        currentStyle.bold,
                                        currentStyle.underline,
                                        currentStyle.strikeThrough)
                            } else {
                                SpanSpan(currentStyle.size.textSize(),
                                        currentStyle.color.colorValue,
                                        currentStyle.bold,
                                        currentStyle.underline,
                                        currentStyle.strikeThrough)
                            }

                            editText.editableText.setSpan(span, cursor - numberOfNewChars, cursor, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }

                    }

                    // Runs when some attribute is not carried by any span before the caret. The
                    // new characters then get currentStyle under the same non-default test. This
                    // can happen whether or not the split above also ran.
                    if (!sizeMatch || !colorMatch || !boldMatch || !underMatch || !strikeMatch) {
                        if (currentStyle.size.textSize() == 0F && pendingSize > 0
                                || currentStyle.size.textSize() > 0
                                && currentStyle.size.textSize() != normalSize
                                || currentStyle.color.colorValue != baseColor
                                && currentStyle.color != PaletteColor.BLACK
                                || currentStyle.bold
                                || currentStyle.underline
                                || currentStyle.strikeThrough) {

                            val size = currentStyle.size.textSize()
                            val span = if (size == 0F) {
                                SpanSpan(pendingSize,
                                        currentStyle.color.colorValue,
                                        currentStyle.bold,
                                        currentStyle.underline,
                                        currentStyle.strikeThrough)
                            } else {
                                SpanSpan(currentStyle.size.textSize(),
                                        currentStyle.color.colorValue,
                                        currentStyle.bold,
                                        currentStyle.underline,
                                        currentStyle.strikeThrough)
                            }

                            editText.editableText.setSpan(span, cursor - numberOfNewChars, cursor, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                    }

                }

                // The style button is enabled only when a real style span covers the caret and
                // starts before it. Tag backgrounds, underline spans and plain background spans do
                // not count.
                if (editText.length() > 0 && editText.editableText
                                .getSpans(editText.selectionEnd, editText.selectionEnd, CharacterStyle::class.java)
                                .any { it !is TagBackgroundColorSpan && it !is UnderlineSpan && it !is BackgroundColorSpan
                                        && editText.editableText.getSpanStart(it) < editText.selectionEnd }) {
                    viewListener.onStyleButtonEnable(true)
                } else {
                    viewListener.onStyleButtonEnable(false)
                }

            } else if (previousText.length > editable.toString().length) {
                // After a deletion, the toolbar state is rebuilt from the spans now at the caret.
                // This uses the selection recorded by the last selection event.
                syncStylesAtCursor()
            }
        } else {
            //Reset tag state
            viewListener.tagHelper.setVisible(false)
            // With the caret at 0 there is nothing to search, so the tag helper is hidden.
            viewListener.tagHelper.setVisible(false)
        }

        //Sync tag info when text is changed
        if (tagContainer.tagSpanMap.isNotEmpty()) {
            // Deletion case. The first tag span whose range contains the caret, ends included, is
            // examined. Its map entry must exist, otherwise !! throws. User entries have the form
            // "@{id,name}". The id is read between "{" and the first ",", and the name between
            // that "," and "}". Example: "@{42,abc}" gives id "42" and name "abc".
            if (previousText.length > editable.toString().length) {
                //Remove the tag when part of its text was deleted
                val tagSpans = editText.editableText.getSpans(0, editText.length(), TagBackgroundColorSpan::class.java)
                for (i in tagSpans.indices) {
                    val start = editText.editableText.getSpanStart(tagSpans[i])
                    val end = editText.editableText.getSpanEnd(tagSpans[i])
                    if (cursor >= start && cursor <= end) {
                        val tag = tagContainer.tagSpanMap[tagSpans[i]]!!
                        if (tag.contains("@")) {
                            val userId = tag.subSequence(tag.indexOf("{") + 1, tag.indexOf(",")).toString()
                            val userName = tag.subSequence(tag.indexOf(",") + 1, tag.indexOf("}")).toString()
                            // A span shorter than the stored name means part of the tag was
                            // deleted. The rest of the tag text, its span and its registration are
                            // all removed, so a tag never survives half-deleted.
                            if (userName.length > end - start) {
                                editText.editableText.removeSpan(tagSpans[i])
                                editText.editableText.replace(start, end, "")
                                tagContainer.removeTag(userName, userId.toLong(), tagSpans[i])
                                viewListener.tagHelper.setVisible(false)
                            }
                            break
                        } else if (tag.contains("#")) {
                            val feedId = tag.subSequence(tag.indexOf("{") + 1, tag.indexOf("}")).toString()
                            // The inserted feed text is "#" plus the id, so a full tag spans
                            // id.length + 1 characters. Example: for "#123", deleting one
                            // character leaves a span of length 3, and 3 > 3 - 1 holds. Only the
                            // span and registration are dropped; the remaining text stays.
                            if (cursor - start < feedId.length + 1 && feedId.length > end - start - 1) {
                                editText.editableText.removeSpan(tagSpans[i])
                                tagContainer.removeFeedTag(feedId.toLong(), tagSpans[i])
                            }
                        }
                        break
                    }
                }
            } else {
                //If the user adds chars inside a tag, remove the span
                val tagSpans = editText.editableText.getSpans(0, editText.length(), TagBackgroundColorSpan::class.java)
                // Insertion or same-length case. The caret must be strictly after the tag start.
                // For user tags, a span that grew beyond the name means text was typed inside it.
                // Example: a tag "abc" becomes 4 characters long after a middle insertion, since
                // an exclusive span grows only for interior insertions. The span and registration
                // are dropped, but the text is kept.
                for (i in tagSpans.indices) {
                    val start = editText.editableText.getSpanStart(tagSpans[i])
                    val end = editText.editableText.getSpanEnd(tagSpans[i])
                    if (cursor > start && cursor <= end) {
                        val tag = tagContainer.tagSpanMap[tagSpans[i]]!!
                        if (tag.contains("@")) {
                            val userId = tag.subSequence(tag.indexOf("{") + 1, tag.indexOf(",")).toString()
                            val userName = tag.subSequence(tag.indexOf(",") + 1, tag.indexOf("}")).toString()
                            if (userName.length < end - start) {
                                editText.editableText.removeSpan(tagSpans[i])
                                tagContainer.removeTag(userName, userId.toLong(), tagSpans[i])
                            }
                            break
                        } else if (tag.contains("#")) {
                            // Feed entries have the form "#{id}", and the id is read between the
                            // braces. The span is dropped when its length exceeds the id length.
                            val feedId = tag.subSequence(tag.indexOf("{") + 1, tag.indexOf("}")).toString()
                            if (feedId.length < end - start) {
                                editText.editableText.removeSpan(tagSpans[i])
                                tagContainer.removeFeedTag(feedId.toLong(), tagSpans[i])
                            }
                        }
                        break
                    }
                }
            }
        }

        // Listeners receive a copy, so they cannot mutate the watcher's state through the value
        // they are given.
        if (oldStyleState != currentStyle) {
            styleListener.onStyleSelected(currentStyle.copy())
        }
    }

    /**
     * Removes every UnderlineSpan that is not a TextUnderlineSpan within the last recorded
     * selection. It returns the view's live editable, not a copy.
     */
    fun stripNonTextUnderlines(): Editable {
        val editable = editText.editableText
        val underlineSpans = editText.editableText.getSpans(selStart, selEnd, UnderlineSpan::class.java)
        for (span in underlineSpans) {
            if (span !is TextUnderlineSpan) {
                editText.editableText.removeSpan(span)
            }
        }
        return editable
    }

    /**
     * A null sequence leaves the previous snapshot in place.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (s != null) {
            previousText = s.toString()
        }
    }

    /**
     * Intentionally empty. All work happens in afterTextChanged, once the text is final.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Rebuilds currentStyle and the toolbar toggles from spans that start before the caret. Any
     * attribute not found is reset to its default: NORMAL size, BLACK color, and no bold,
     * underline or strikethrough. Unlike afterTextChanged, this always notifies styleListener,
     * even when nothing changed.
     */
    private fun syncStylesAtCursor() {
        var resetSelectionStart = 0
        var resetSelectionEnd = 0
        var foundPreviousTag = false
        val spans = editText.editableText.getSpans(selStart, selEnd, TagBackgroundColorSpan::class.java)
        // When a tag ends exactly at a collapsed caret, the selection is moved to the tag's start.
        // This reads the style of the text in front of the tag rather than the tag itself. If
        // several tags end there, the last one processed wins. The real selection is restored
        // further down.
        if (selStart == selEnd) {
            for (span in spans) {
                val spanStart = editText.editableText.getSpanStart(span)
                val spanEnd = editText.editableText.getSpanEnd(span)
                //Read the style in front of a tag that ends at the cursor
                if (spanEnd == selStart) {
                    resetSelectionEnd = selEnd
                    resetSelectionStart = selStart
                    selStart = spanStart
                    selEnd = spanStart
                    foundPreviousTag = true
                }
            }
        }
        // Zero-length spans are removed before reading, so they cannot affect the result.
        val styleSpans = editText.editableText.getSpans(selStart, selStart, CharacterStyle::class.java)
        for (span in styleSpans) {
            val spanStart = editText.editableText.getSpanStart(span)
            val spanEnd = editText.editableText.getSpanEnd(span)
            if (spanStart == spanEnd) {
                editText.editableText.removeSpan(span)
            }
        }
        var sizeMatch     = false
        var colorMatch    = false
        var boldMatch     = false
        var underMatch    = false
        var strikeMatch   = false
        for (span in styleSpans) {
            when (span) {
                is SpanSpan -> {
                    // Sizes equal to a TextSize level select that level. Any other positive size
                    // is kept in pendingSize and the level falls back to NORMAL. Either way size
                    // counts as matched.
                    if (span.getFontSize() > 0 &&
                            editText.editableText.getSpanStart(span) < selStart) {
                        when (span.getFontSize()) {
                            TextSize.SMALL.textSize() -> {
                                setSizeLevel(TextSize.SMALL)
                                sizeMatch = true
                            }
                            TextSize.NORMAL.textSize() -> {
                                setSizeLevel(TextSize.NORMAL)
                                sizeMatch = true
                            }
                            TextSize.LARGE.textSize() -> {
                                setSizeLevel(TextSize.LARGE)
                                sizeMatch = true
                            }
                            TextSize.BIG.textSize() -> {
                                setSizeLevel(TextSize.BIG)
                                sizeMatch = true
                            }
                            else -> {
                                pendingSize = span.getFontSize()
                                setSizeLevel(null)
                            }
                        }
                        sizeMatch = true
                    }

                    // A color counts only if it equals a PaletteColor value. Otherwise colorMatch
                    // stays false and the color is reset to BLACK below.
                    if (span.getColor() != 0 &&
                            editText.editableText.getSpanStart(span) < selStart) {
                        for (value in PaletteColor.values()) {
                            if (span.getColor() == value.colorValue) {
                                setColorStyle(value)
                                viewListener.onFeedTagVisibility(true)
                                colorMatch = true
                                break
                            }
                        }
                    }

                    if (span.isBold() && editText.editableText.getSpanStart(span) < selStart) {
                        currentStyle.bold = true
                        viewListener.onFontBoldEnabled(true)
                        boldMatch = true
                    }

                    if (span.isUnderline() && editText.editableText.getSpanStart(span) < selStart) {
                        currentStyle.underline = true
                        viewListener.onFontUnderlineEnabled(true)
                        underMatch = true
                    }

                    if (span.isStrikeThrough() && editText.editableText.getSpanStart(span) < selStart) {
                        currentStyle.strikeThrough = true
                        viewListener.onFontStrikeEnabled(true)
                        strikeMatch = true
                    }

                }
                is AbsoluteSizeSpan -> {
                    // Integer division by 6 maps 6, 8, 9 and 10 to SMALL, NORMAL, LARGE and BIG.
                    // Example: 54 / 6 = 9 selects LARGE, while 42 / 6 = 7 stores 7.0 in
                    // pendingSize. RelativeSizeSpan has no case in this method, so it leaves
                    // sizeMatch false.
                    if (editText.editableText.getSpanStart(span) < selStart) {
                        val match = listOf(6, 8, 9, 10).
                                any { (span as AbsoluteSizeSpan).size / 6 == it }
                        if (match) {
                            when (span.size / 6) {
                                6 -> {
                                    setSizeLevel(TextSize.SMALL)
                                }
                                8 -> {
                                    setSizeLevel(TextSize.NORMAL)
                                }
                                9 -> {
                                    setSizeLevel(TextSize.LARGE)
                                }
                                10 -> {
                                    setSizeLevel(TextSize.BIG)
                                }
                                else -> {
                                    setSizeLevel(null)
                                }
                            }
                        } else {
                            pendingSize = (span.size / 6).toFloat()
                            setSizeLevel(null)
                        }
                        sizeMatch = true
                    }
                }
                is ForegroundColorSpan -> {
                    if (editText.editableText.getSpanStart(span) < selStart) {
                        // A color outside the palette resets the color and hides the feed tag
                        // control here. Because colorMatch stays false, the check below sets BLACK
                        // again and reports visibility true.
                        val match = PaletteColor.values().firstOrNull { (span as ForegroundColorSpan).foregroundColor == it.colorValue }
                        if (match != null) {
                            setColorStyle(match)
                            viewListener.onFeedTagVisibility(true)
                            colorMatch = true
                        } else {
                            setColorStyle(null)
                            viewListener.onFeedTagVisibility(false)
                        }
                    }
                }
                is TextUnderlineSpan -> {
                    if (editText.editableText.getSpanStart(span) < selStart) {
                        currentStyle.underline = true
                        viewListener.onFontUnderlineEnabled(true)
                        underMatch = true
                    }
                }
                is StrikethroughSpan -> {
                    if (editText.editableText.getSpanStart(span) < selStart) {
                        currentStyle.strikeThrough = true
                        viewListener.onFontStrikeEnabled(true)
                        strikeMatch = true
                    }
                }
                is StyleSpan -> {
                    if (editText.editableText.getSpanStart(span) < selStart &&
                            (span as StyleSpan).style and Typeface.BOLD == Typeface.BOLD) {
                        currentStyle.bold = true
                        viewListener.onFontBoldEnabled(true)
                        boldMatch = true
                    }
                }
                is FontFamilySpan -> {
                    if (editText.editableText.getSpanStart(span) < selStart &&
                            (span as FontFamilySpan).isBold) {
                        currentStyle.bold = true
                        viewListener.onFontBoldEnabled(true)
                        boldMatch = true
                    }
                }
            }
        }
        // Several spans can set the same attribute, so the last one processed decides. These
        // checks apply defaults only for attributes that no span supplied.
        if (!sizeMatch) {
            setSizeLevel(TextSize.NORMAL)
        }
        if (!colorMatch) {
            setColorStyle(PaletteColor.BLACK)
            viewListener.onFeedTagVisibility(true)
        }
        if (!boldMatch) {
            currentStyle.bold = false
            viewListener.onFontBoldEnabled(false)
        }
        if (!underMatch) {
            currentStyle.underline = false
            viewListener.onFontUnderlineEnabled(false)
        }
        if (!strikeMatch) {
            currentStyle.strikeThrough = false
            viewListener.onFontStrikeEnabled(false)
        }

        // Restores the caret position that was moved to a preceding tag's start.
        if (foundPreviousTag) {
            selStart = resetSelectionStart
            selEnd = resetSelectionEnd
        }

        if (!sizeMatch && !boldMatch && !colorMatch && !underMatch && !strikeMatch) {
            viewListener.onStyleButtonEnable(false)
        } else {
            viewListener.onStyleButtonEnable(true)
        }

        styleListener.onStyleSelected(currentStyle.copy())
    }

    /**
     * Only collapsed selections re-read styles. Growth since the last event means typing, which
     * afterTextChanged already handles. Equal length is a plain caret move, so the input method's
     * composing text is cleared before reading. Shrinkage also re-reads. lastLength is always
     * updated at the end.
     */
    override fun onSelectionChanged(start: Int, end: Int) {
        textLength = editText.editableText.length
        selStart = start
        selEnd = end
        if (selStart == selEnd) {
            when {
                textLength > lastLength ->
                    lastLength = textLength
                textLength == lastLength -> {
                    editText.clearComposingText()
                    syncStylesAtCursor()
                }
                else ->
                    syncStylesAtCursor()
            }
        }
        lastLength = textLength
    }

    fun insertUserTag(userTag: TagUserInfo) {
        val string = SpannableString(userTag.name)
        val span = TagBackgroundColorSpan.createFromResources(context.resources)
        string.setSpan(span, 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.removeTextChangedListener(this)
        editText.editableText.replace(tagStart, tagEnd, string)
        inputMethodManager.restartInput(editText)
        editText.setSelection(tagStart + string.length)
        tagContainer.tagUsers.add(userTag.userId)
        tagContainer.tagUserNames.add(userTag.name)
        // This string is exactly what afterTextChanged parses to find the id and name when the tag
        // is edited.
        tagContainer.tagSpanMap.put(span, "@{${userTag.userId},${userTag.name}}")
        trimOverlappingSpans(string)
        editText.addTextChangedListener(this)
    }

    /**
     * Works like insertUserTag, but the inserted text is "#" plus the feed id. The map entry
     * "#{id}" is what afterTextChanged parses.
     */
    fun insertFeedTag(feedTag: TagFeedInfo) {
        val string = SpannableString("#${feedTag.feedId}")
        val span = TagBackgroundColorSpan.createFromResources(context.resources)
        string.setSpan(span, 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.removeTextChangedListener(this)
        editText.editableText.replace(tagStart, tagEnd, string)
        inputMethodManager.restartInput(editText)
        editText.setSelection(tagStart + string.length)
        tagContainer.tagFeeds.add(feedTag.feedId)
        tagContainer.tagSpanMap.put(span, "#{${feedTag.feedId}}")
        trimOverlappingSpans(string)
        editText.addTextChangedListener(this)
    }

    /**
     * Makes the tag free of SpanSpan styling by first resetting tagEnd to the inserted tag's end.
     * Spans entirely inside or exactly covering the tag are removed. A span over both sides is
     * split into its outside parts, and one-sided overhangs are trimmed to the tag boundary.
     * Example: a span on 0..20 over a tag on 3..8 becomes copies on 0..3 and 8..20. Spans that
     * only touch the tag at a boundary are left unchanged.
     */
    private fun trimOverlappingSpans(string: SpannableString) {
        tagEnd = tagStart + string.length
        //tag overrides fontedit style
        //look for style spans inside [tagStart..(tagStart + string.length)]
        val spans = editText.editableText.getSpans(tagStart, tagStart + string.length, SpanSpan::class.java)
        for (span in spans) {
            val start = editText.editableText.getSpanStart(span)
            val end = editText.editableText.getSpanEnd(span)
            if (start == end) {
                //Remove zero-length span before reorganizing spans
                editText.editableText.removeSpan(span)
                continue
            }
            when {
                //span completely covered
                start == tagStart && end == tagEnd -> {
                    editText.editableText.removeSpan(span)
                }
                //span overhanging on both sides
                start < tagStart && end > tagEnd -> {
                    editText.editableText.removeSpan(span)
                    editText.editableText.setSpan(SpanSpan().also { span.copyTo(it) },
                            start, tagStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    editText.editableText.setSpan(SpanSpan().also { span.copyTo(it) },
                            tagEnd, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                //span left overhanging
                start < tagStart -> {
                    if (end != tagStart) {
                        editText.editableText.removeSpan(span)
                        editText.editableText.setSpan(SpanSpan().also { span.copyTo(it) },
                                start, tagStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                }
                //span right overhanging
                end > tagEnd -> {
                    if (start != tagEnd) {
                        editText.editableText.removeSpan(span)
                        editText.editableText.setSpan(SpanSpan().also { span.copyTo(it) },
                                tagEnd, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                }
                else -> {
                    editText.editableText.removeSpan(span)
                }
            }
        }
    }

    /**
     * A null level falls back to NORMAL. A custom size stays only in pendingSize.
     */
    private fun setSizeLevel(size: TextSize?) {
        currentStyle.size = size ?: TextSize.NORMAL
    }
    /**
     * A null color falls back to BLACK.
     */
    private fun setColorStyle(color: PaletteColor?) {
        currentStyle.color = color ?: PaletteColor.BLACK
    }
}
