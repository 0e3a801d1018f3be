package unnamed

import android.graphics.Color

/**
 * The text style the editor applies at the caret: what the style bar shows and what newly typed
 * text gets. fontSize is in sp.
 */
data class EditorStyle(
    var bold: Boolean = false,
    var strikeThrough: Boolean = false,
    var underline: Boolean = false,
    var fontSize: Float = 15f,
    var color: Int = Color.BLACK
)
