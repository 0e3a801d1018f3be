package unnamed

import android.app.Activity

/**
 * Turns stored post html into editable text with tag spans (and back into the tag list), using
 * HtmlSpanFormatter.
 */
class EditorHtmlTagHelper(private val activity: Activity) {
    private val formatter by lazy { HtmlSpanFormatter(activity) }

    fun toSpanned(html: String, isHtml: Boolean): TeamUpPostEditor.RestoreResult =
        formatter.formatContent(html, isHtml)
}
