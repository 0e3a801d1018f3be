package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Runs onDownloaded when a file download finishes.
 */
class FileDownloadReceiver(private val onDownloaded: Runnable) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onDownloaded.run()
    }
}
