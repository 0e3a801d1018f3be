package unnamed

import android.text.Spanned

/**
 * The note screen as its post editor sees it: the style bar to keep in step with the caret, and
 * where content read back from the html view goes.
 */
interface NotePostEditorListener : OutEditorListener {
    val styleController: StyleController

    fun applySpanned(spanned: Spanned)

    /** The style bar: state holds the values, bindStateAndView shows them. */
    interface StyleController {
        val state: StyleState

        fun bindStateAndView(animate: Boolean)
    }

    class StyleState {
        var bold = false
            private set
        var cancelLine = false
            private set
        var underLine = false
            private set
        var fontSize = 15f
            private set
        var fontColor = 0
            private set

        fun setStyleBold(value: Boolean) { bold = value }
        fun setStyleCancelLine(value: Boolean) { cancelLine = value }
        fun setStyleUnderLine(value: Boolean) { underLine = value }
        fun setStyleFontSize(value: Float) { fontSize = value }
        fun setStyleFontColor(value: Int) { fontColor = value }
    }
}
