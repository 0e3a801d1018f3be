/*
 * Shows loading, error, finished or message-with-button states inside a vertical LinearLayout by
 * toggling the visibility of views from an inflated layout. Every method looks each view up by id
 * with `!!`, so the inflated layout must contain all four ids or the call throws. Each state
 * method changes only some views, so what stays on screen depends on the previous state.
 */
package com.dorvira.teamup.ui.note.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dorvira.teamup.hshi.R

class NoteLoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    init {
        // Attaching to `this` makes the inflated views children of this layout, which is what lets
        // the later `findViewById` calls find them.
        LayoutInflater.from(context).inflate(R.layout.layout_loading_progress, this, true)

        orientation = VERTICAL
    }

    /**
     * Hides the progress container and shows the util button with `msg`, but leaves the progress
     * bar and progress text as they were.
     */
    fun showMsgAndButton(msg: String, func: () -> Unit) {
        findViewById<FrameLayout>(R.id.loadingProgressContainer)!!.visibility = View.GONE
        findViewById<TextView>(R.id.loadingUtilButton)!!.visibility = View.VISIBLE

        findViewById<TextView>(R.id.loadingUtilButton)!!.text = msg
        findViewById<TextView>(R.id.loadingUtilButton)!!.setOnClickListener {
            // One-shot: detach the listener before running the action
            findViewById<TextView>(R.id.loadingUtilButton)!!.setOnClickListener(null)

            func()
        }
    }

    fun showLoading(msg: String = "") {
        // The progress bar is made visible again here because `showError` hides it.
        findViewById<FrameLayout>(R.id.loadingProgressContainer)!!.visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.loadingProgress)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.loadingUtilButton)!!.visibility = View.GONE

        // The default empty string clears any text left over from an earlier error.
        findViewById<TextView>(R.id.loadingProgressText)!!.text = msg
    }

    fun showError(msg: String) {
        findViewById<FrameLayout>(R.id.loadingProgressContainer)!!.visibility = View.GONE
        findViewById<ProgressBar>(R.id.loadingProgress)!!.visibility = View.GONE
        findViewById<TextView>(R.id.loadingUtilButton)!!.visibility = View.GONE

        // The message is written to the progress text view; this method shows no button.
        findViewById<TextView>(R.id.loadingProgressText)!!.text = msg
    }

    fun showComplete() {
        // The progress text and the progress bar's own visibility are left unchanged.
        findViewById<FrameLayout>(R.id.loadingProgressContainer)!!.visibility = View.GONE
        findViewById<TextView>(R.id.loadingUtilButton)!!.visibility = View.GONE
    }
}
