package unnamed

import android.util.Log

object Debug {
    private const val TAG = "TeamUP"

    /** Writes a diagnostic line to the log. */
    @JvmStatic
    fun writeLog(message: String?) {
        Log.w(TAG, message ?: "null")
    }
}
