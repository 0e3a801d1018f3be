package unnamed

import android.content.Intent

/**
 * Turns a launch intent (share, deep link, notification) into a movement of the splash screen.
 */
interface ShareHandler {
    fun handle(intent: Intent?)
    fun release()
}
