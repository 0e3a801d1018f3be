/*
 * Fills the note detail content area from a note: the receivers line and the body, shown either as
 * plain text or as markup in a web view, with only one of the two visible after a bind. The view
 * properties look up their views in the activity on every access, so they hold no view references.
 * Link clicks in the web view pass through NoteWebViewClient to the contract, and load progress
 * passes through NoteChromeClient to the progress bar. onDestroy tears the web view down.
 */
package unnamed

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dorvira.teamup.custom.HtmlWebView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.NoteBox
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity

class NoteDetailContentManager(
        activity: NoteDetailActivity,
        private val contract: NoteContentContract)
    : NoteDetailViewManager(activity) {

    interface NoteContentContract {
        fun onReceivingUsersClick()
        fun onUrlClick(url: String): Boolean
    }

    /**
     * Search keyword to highlight in plain text, where empty means no highlighting; bind reads it
     * only while binding, so set it first.
     */
    var highlight = ""

    val htmlProgress: ProgressBar
        get() = activity.findViewById(R.id.noteDetailMarkupProgress)

    val htmlContent: HtmlWebView
        get() = activity.findViewById(R.id.noteDetailMarkupContent)

    val plainContent: AppCompatTextView
        get() = activity.findViewById(R.id.noteDetailNormalContent)

    /**
     * The receivers line, and the body: plain text (the search keyword highlighted), or the markup
     * in the web view, whose links go to the contract and whose loading shows in the progress bar.
     */
    override fun bind(state: NoteDetailData, box: NoteBox) {
        val note = state.noteDetail
        activity.findViewById<TextView>(R.id.noteDetailReceivers).apply {
            // A user with no name gives an empty entry, so names around it read as "A, , B".
            text = note.receivedUsers.joinToString(", ") { it.user.name ?: "" }
            setOnClickListener { contract.onReceivingUsersClick() }
        }
        if (note.contentType == ContentMode.NORMAL) {
            htmlContent.visibility = View.GONE
            plainContent.visibility = View.VISIBLE
            plainContent.text = if (highlight.isEmpty()) note.content
            else Utility.getHighlightedString(activity, note.content, highlight)
        } else {
            plainContent.visibility = View.GONE
            htmlContent.visibility = View.VISIBLE
            htmlContent.webViewClient = NoteWebViewClient(contract::onUrlClick)
            // Progress below 100 shows the bar: 40 shows it and 100 hides it.
            htmlContent.webChromeClient = NoteChromeClient { htmlProgress.visibility = if (it < 100) View.VISIBLE else View.GONE }
            htmlContent.loadHtmlContent(note.content, "text/html", "UTF-8")
        }
    }

    override fun onDestroy() {
        htmlContent.apply {
            destroy()
            clearCache(false)
        }
    }

    class NoteWebViewClient(private val urlListener: (String) -> Boolean?) : CrashSafeWebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url ?: return false
            // A null answer from the listener counts as not handled, so the web view loads the URL
            // itself.
            return urlListener.invoke(url) ?: false
        }
    }

    class NoteChromeClient(private val progressListener: (Int) -> Unit) : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            progressListener.invoke(newProgress)
        }
    }
}
