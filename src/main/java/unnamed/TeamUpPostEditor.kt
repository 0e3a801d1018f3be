/*
 * Wires the post editor screen together and acts as the callback target for its helpers.
 * Construction looks up the editor views in the activity, which must already have its layout set.
 * It then builds an HTML tag helper, a team tag helper, a text style helper and a web view helper;
 * the last two share one EditorTagContainer. Style changes reported by the style helper are copied
 * into the note screen's style controller, and web view results go to the note screen's
 * applySpanned, so editorListener must be a NotePostEditorListener or those casts fail. The
 * style-clearing action, the tag search callbacks and configuration changes are handled here by
 * delegating to the helpers.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import com.dorvira.teamup.custom.HtmlWebView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.post.NotePostActivity
import com.dorvira.teamup.ui.note.post.editor.helper.EditorWebViewHelper
import com.dorvira.teamup.ui.note.post.editor.helper.TagItemSelectListener
import com.dorvira.teamup.ui.post.StyleEditText
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan

import net.nightwhistler.htmlspanner.spans.FontFamilySpan
import net.nightwhistler.htmlspanner.spans.SpanSpan

/**
 * Listener for style changes, tag search requests, legacy view state and tag item selection; the
 * callbacks it does not need are implemented as Unit no-ops.
 */
class TeamUpPostEditor(
    val teamIndex: Long, val getPostTags: GetPostTags, val activity: Activity, val editorListener: OutEditorListener
) : InEditorContract, StyleStateChangeListener, TagSearchRequestListener, LegacyViewStateListener, TagItemSelectListener {

    /**
     * The main text field, handed to both the tag helper and the style helper, so both of them
     * read and change the same Editable.
     */
    val editorStyleEdit: StyleEditText = activity.findViewById(R.id.postEditorEdit)
    var webViewEditMode = false
    val webViewEditor: StyleEditText = activity.findViewById(R.id.htmlEditor)
    /**
     * Rendered HTML view, owned from here on by the web view helper.
     */
    val htmlWeb: HtmlWebView = activity.findViewById(R.id.postEditorHtmlWeb)
    /**
     * These four tag views are used only to build the tag helper in init.
     */
    val tagContainer: ConstraintLayout = activity.findViewById(R.id.postEditorTagContainer)
    val tagWrapper: LinearLayout = activity.findViewById(R.id.postEditorTagWrapper)
    val tagList: RecyclerView = activity.findViewById(R.id.postEditorTagList)
    val tagGuideLine: Guideline = activity.findViewById(R.id.postEditorTagGuide)
    /**
     * One instance shared by the style helper and the web view helper, so tag state set through
     * one of them is seen by the other.
     */
    val sharedTagContainer = EditorTagContainer()
    /**
     * The four helpers below are assigned in init, which runs after the property initializers
     * above, so every view lookup has already run when a helper receives its view; moving init
     * above those fields would hand the helpers views that are still null.
     */
    val htmlHelper: EditorHtmlTagHelper
    val tagHelper: EditorTeamUpTagHelper
    val styleHelper: EditorTextStyleHelper
    val webViewHelper: EditorWebViewHelper

    /**
     * Copies bold, strike-through, underline, font size and colour from the reported style into
     * the controller state one field at a time, then has the controller bind that state to its
     * views; the state is fully updated before that single bind call.
     */
    override fun onStyleStateChanged(style: EditorStyle) {
        // The cast fails with ClassCastException if editorListener is any other OutEditorListener.
        val styleController = (
            editorListener as NotePostEditorListener
        ).styleController
        styleController.state.run {
            setStyleBold(style.bold)
            setStyleCancelLine(style.strikeThrough)
            setStyleUnderLine(style.underline)
            setStyleFontSize(style.fontSize)
            setStyleFontColor(style.color)
        }

        // Runs after all five setters, so the bind sees the complete new style rather than a
        // partly updated one.
        styleController.bindStateAndView(false)

    }

    /**
     * These button-enable callbacks from the style helper have no effect in this editor.
     */
    override fun onStyleButtonEnable(enable: Boolean) = Unit
    override fun onFontBoldEnabled(enable: Boolean) = Unit
    override fun onFontUnderlineEnabled(enable: Boolean) = Unit
    override fun onFontStrikeEnabled(enable: Boolean) = Unit

    /**
     * The tag helper receives this editor as its final argument. The style helper receives the
     * shared tag container, a fresh default EditorStyle and this editor three times as callback
     * target, so style and tag events end up in the methods of this class.
     */
    init {
        htmlHelper = EditorHtmlTagHelper(activity)
        tagHelper = EditorTeamUpTagHelper(
            teamIndex,
            getPostTags,
            tagContainer,
            editorStyleEdit,
            tagWrapper,
            tagList, tagGuideLine, this
        )
        styleHelper = EditorTextStyleHelper(
            activity, editorStyleEdit, sharedTagContainer, EditorStyle(), this, this, this
        )
        // Spanned results from the web view helper are handed straight to
        // the note screen's applySpanned.
        webViewHelper = EditorWebViewHelper(
            htmlWeb,
            activity.resources,
            htmlHelper,
            sharedTagContainer
        ) { spanned ->
            (editorListener as NotePostEditorListener).applySpanned(spanned)
        }
    }

    /**
     * Holds a string, a markup flag and two lists of Long ids for user tags and feed tags; as a
     * data class its equality and hashCode compare all four fields.
     */
    data class ContentResult(val str: String, val hasMarkup: Boolean, val userTags: List<Long>, val feedTags: List<Long>)

    /**
     * Holds a Spanned with mutable lists of user tag ids, user names and feed tag ids, plus a map
     * from tag background spans to strings; the mutable lists and map can be changed by whoever
     * receives the result.
     */
    data class RestoreResult(
        val spanned: Spanned,
        val userTags: MutableList<Long>,
        val userNames: MutableList<String>,
        val feedTags: MutableList<Long>,
        val tagMap: MutableMap<TagBackgroundColorSpan, String>
    )

    // Without a selection all styles are dropped; otherwise styles are cut out of the selected range only.
    override fun onRemoveStyles() {
        val selectionStart = styleHelper.editText.selectionStart
        val selectionEnd = styleHelper.editText.selectionEnd
        /**
         * A collapsed selection means just a cursor, and that case takes the clear-everything
         * path.
         */
        if (selectionStart == selectionEnd) {
            // Setting a plain String drops every span in the field, not only the styling ones, and
            // the null text case falls back to an empty string.
            styleHelper.editText.setText((styleHelper.editText.text ?: "").toString())
            // setText resets the cursor, so the old cursor position is put back; clamping it to
            // the new length keeps setSelection from getting an index past the end.
            styleHelper.editText.setSelection(Math.min(selectionEnd, styleHelper.editText.length()))
        }
        else {
            // Collects the CharacterStyle spans that getSpans2 reports for the selected range;
            // each one is then handled by its concrete type, and spans of any CharacterStyle type
            // not matched by the branches below are left in place.
            val spans = styleHelper.editText.getSpans2(
                selectionStart, selectionEnd, CharacterStyle::class.java
            )
            for (span in spans) {
                // Each span type is handled by the same five cases. Worked example on a selection
                // of 4..6: a span of exactly 4..6 is removed; a span of 2..8 is removed and
                // replaced by pieces 2..4 and 6..8; a span of 2..5 keeps only 2..4; a span of 5..9
                // keeps only 6..9; a span of 5..5 lying inside the selection is removed with no
                // replacement.
                if (span is SpanSpan) {
                    val spanStart = styleHelper.editText.editableText.getSpanStart(span)
                    val spanEnd = styleHelper.editText.editableText.getSpanEnd(span)
                    // An exact match with the selection needs no leftover pieces, so removal is
                    // enough.
                    if (spanStart == selectionStart && spanEnd == selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                    else if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            // New span objects are needed because setSpan on an object already
                            // attached to the text would move it rather than add a second copy;
                            // copyTo carries the original span's settings over to the new one.
                            val newSpan = SpanSpan()
                            span.copyTo(newSpan)
                            // SPAN_EXCLUSIVE_INCLUSIVE makes text typed at the end of the leftover
                            // piece take on its style, while text typed at its start does not.
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        if (spanEnd > selectionEnd) {
                            val newSpan = SpanSpan()
                            span.copyTo(newSpan)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanStart <= selectionStart) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = SpanSpan()
                            span.copyTo(newSpan)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanEnd > selectionEnd) {
                            val newSpan = SpanSpan()
                            span.copyTo(newSpan)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                }
                else if (span is AbsoluteSizeSpan) {
                    val spanStart = styleHelper.editText.editableText.getSpanStart(span)
                    val spanEnd = styleHelper.editText.editableText.getSpanEnd(span)
                    if (spanStart == selectionStart && spanEnd == selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                    else if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            // Only the size value is passed on to the new span.
                            val newSpan = AbsoluteSizeSpan(span.size)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        if (spanEnd > selectionEnd) {
                            val newSpan = AbsoluteSizeSpan(span.size)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanStart <= selectionStart) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = AbsoluteSizeSpan(span.size)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanEnd > selectionEnd) {
                            val newSpan = AbsoluteSizeSpan(span.size)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                }
                else if (span is ForegroundColorSpan) {
                    val spanStart = styleHelper.editText.editableText.getSpanStart(span)
                    val spanEnd = styleHelper.editText.editableText.getSpanEnd(span)
                    if (spanStart == selectionStart && spanEnd == selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                    else if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = ForegroundColorSpan(span.foregroundColor)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        if (spanEnd > selectionEnd) {
                            val newSpan = ForegroundColorSpan(span.foregroundColor)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanStart <= selectionStart) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = ForegroundColorSpan(span.foregroundColor)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanEnd > selectionEnd) {
                            val newSpan = ForegroundColorSpan(span.foregroundColor)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                }
                else if (span is StyleSpan) {
                    val spanStart = styleHelper.editText.editableText.getSpanStart(span)
                    val spanEnd = styleHelper.editText.editableText.getSpanEnd(span)
                    if (spanStart == selectionStart && spanEnd == selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                    else if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = StyleSpan(span.style)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        if (spanEnd > selectionEnd) {
                            val newSpan = StyleSpan(span.style)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanStart <= selectionStart) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = StyleSpan(span.style)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanEnd > selectionEnd) {
                            val newSpan = StyleSpan(span.style)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                }
                else if (span is FontFamilySpan) {
                    val spanStart = styleHelper.editText.editableText.getSpanStart(span)
                    val spanEnd = styleHelper.editText.editableText.getSpanEnd(span)
                    if (spanStart == selectionStart && spanEnd == selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                    else if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = FontFamilySpan(span.fontFamily)
                            span.copyTo(newSpan)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        if (spanEnd > selectionEnd) {
                            val newSpan = FontFamilySpan(span.fontFamily)
                            span.copyTo(newSpan)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanStart <= selectionStart) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = FontFamilySpan(span.fontFamily)
                            span.copyTo(newSpan)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanEnd > selectionEnd) {
                            val newSpan = FontFamilySpan(span.fontFamily)
                            span.copyTo(newSpan)
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                }
                else if (span is UnderlineSpan) {
                    val spanStart = styleHelper.editText.editableText.getSpanStart(span)
                    val spanEnd = styleHelper.editText.editableText.getSpanEnd(span)
                    if (spanStart == selectionStart && spanEnd == selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                    else if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = UnderlineSpan()
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        if (spanEnd > selectionEnd) {
                            val newSpan = UnderlineSpan()
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanStart <= selectionStart) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = UnderlineSpan()
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanEnd > selectionEnd) {
                            val newSpan = UnderlineSpan()
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                }
                else if (span is StrikethroughSpan) {
                    val spanStart = styleHelper.editText.editableText.getSpanStart(span)
                    val spanEnd = styleHelper.editText.editableText.getSpanEnd(span)
                    if (spanStart == selectionStart && spanEnd == selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                    else if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = StrikethroughSpan()
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        if (spanEnd > selectionEnd) {
                            val newSpan = StrikethroughSpan()
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanStart <= selectionStart) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanStart < selectionStart) {
                            val newSpan = StrikethroughSpan()
                            styleHelper.editText.editableText.setSpan(
                                newSpan, spanStart, selectionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else if (spanEnd >= selectionEnd) {
                        styleHelper.editText.editableText.removeSpan(span)
                        if (spanEnd > selectionEnd) {
                            val newSpan = StrikethroughSpan()
                            styleHelper.editText.editableText.setSpan(
                                newSpan, selectionEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    else {
                        styleHelper.editText.editableText.removeSpan(span)
                    }
                }
            }
        }
    }

    /**
     * A typed name with a line break ends the search request without asking the tag helper for
     * anything.
     */
    override fun onUserTagSearch(userName: String) {
        if (userName.contains("\n")) return
        // Hands the name to the tag helper with 0 as the second argument.
        tagHelper.searchUser(userName, 0)
    }

    /**
     * Feed tags are looked up by number, so the typed text is parsed into a Long before the
     * search.
     */
    override fun onFeedTagSearch(partialNumStr: String) {
        if (partialNumStr.contains("\n")) return
        // Long.MAX_VALUE has 19 digits, so any string of at most 18 digits always fits. For
        // example, "123" becomes 123L, while a 19-digit string is skipped rather than risk
        // overflow. Text that is not a number makes toLong throw NumberFormatException.
        if (partialNumStr.count() < 19) {
            tagHelper.searchFeed(partialNumStr.toLong(), 0)
        }
    }

    /**
     * Feed tag visibility changes are ignored by this editor.
     */
    override fun onFeedTagVisibility(visible: Boolean) = Unit

    /**
     * The new configuration itself is not read; the change only triggers a refresh of the tag
     * helper's edit text handling.
     */
    override fun onConfiguration(newConfig: Configuration) {
        // Handler() binds to the current thread's Looper, which that thread must have. Posting
        // runs changeEditText on a later turn of the message loop, after this callback has
        // returned.
        Handler().post {
            tagHelper.changeEditText()
        }
    }
}
