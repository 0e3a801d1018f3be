/*
 * Hides the owner's banner view by setting it to GONE, then calls the owner's hideBanner.
 */
package unnamed

import android.view.View

class HideViewRunnable(private val holder: ChatActivityListener) : Runnable {
    override fun run() {
        with(holder.owner) {
            banner.visibility = View.GONE
            hideBanner()
        }
    }
}
