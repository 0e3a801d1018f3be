package unnamed

import android.app.Activity

/**
 * Whatever shows a receiver list: the activity hosting it, which the chosen receiver goes back to.
 */
interface ReceiverOwner {
    val host: Activity
}
