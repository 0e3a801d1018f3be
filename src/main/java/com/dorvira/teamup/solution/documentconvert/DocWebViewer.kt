/*
 * Activity that shows a web page in a full-screen WebView with JavaScript and pinch zoom enabled.
 * createIntent packs the url and title into the extras that onCreate reads.
 */
package com.dorvira.teamup.solution.documentconvert

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** Shows a converted document (the conversion server's web pages), titled with the file's name. */
class DocWebViewer : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing name extra gives an empty title.
        title = intent.getStringExtra(EXTRA_FILE_NAME) ?: ""
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.settings.displayZoomControls = false
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without a url extra nothing is loaded and the view stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_FILE_NAME = "fileName"

        @JvmStatic
        fun createIntent(context: Context, url: String, fileName: String): Intent =
                Intent(context, DocWebViewer::class.java)
                        .putExtra(EXTRA_URL, url)
                        .putExtra(EXTRA_FILE_NAME, fileName)
    }
}
