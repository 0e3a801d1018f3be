package unnamed

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import com.dorvira.teamup.custom.HtmlWebView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity

class NoteDetailContentManager(
        activity: NoteDetailActivity,
        private val contract: NoteContentContract)
    : NoteDetailViewManager(activity) {

    interface NoteContentContract {
        fun onReceivingUsersClick()
        fun onUrlClick(url: String): Boolean
    }

    var highlight = ""

    /**
     * Each of these views is looked up again on every access rather than cached.
     */
    val htmlProgress: ProgressBar
        get() = activity.findViewById(R.id.noteDetailMarkupProgress)

    val htmlContent: HtmlWebView
        get() = activity.findViewById(R.id.noteDetailMarkupContent)

    val plainContent: AppCompatTextView
        get() = activity.findViewById(R.id.noteDetailNormalContent)

    /**
     * Passing false to clearCache clears only the in-memory cache and leaves disk cache files in
     * place.
     */
    override fun onDestroy() {
        htmlContent.apply {
            destroy()
            clearCache(false)
        }
    }

    class NoteWebViewClient(private val urlListener: (String) -> Boolean?) : CrashSafeWebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null url never reaches the listener; returning false lets the WebView load it
            // itself.
            url ?: return false
            // A null answer from the listener counts as false, so the WebView loads the url.
            return urlListener.invoke(url) ?: false
        }
    }

    class NoteChromeClient(private val progressListener: (Int) -> Unit) : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Progress is forwarded unchanged, on the WebView's 0 to 100 scale.
            progressListener.invoke(newProgress)
        }
    }
}
