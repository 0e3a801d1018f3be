/*
 * Sends one Google Analytics event hit with the given category, action and label through the
 * caller's tracker, keeping nothing between calls.
 */
package unnamed

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

object AnalyticsEvent {
    @JvmStatic
    fun send(category: String, action: String, label: String, tracker: Tracker) {
        tracker.send(
            HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build()
        )
    }
}
