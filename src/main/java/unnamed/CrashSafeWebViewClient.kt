/*
 * WebView client that, when the render process dies, destroys the affected WebView and reports the
 * loss as handled.
 */
package unnamed

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

abstract class CrashSafeWebViewClient : WebViewClient() {
    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        val didCrash = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null) {
            detail.didCrash()
        } else {
            true
        }

        if (view != null) {
            view.destroy()
        }

        // Returning true keeps the app process alive instead of letting it be killed.
        return true
    }
}
