/*
 * Action whose run calls EstDatabase.instance() and discards the result; callers share one
 * instance.
 */
package unnamed

import io.reactivex.functions.Action

class DatabaseInitRunnable : Action {

    companion object {
        @JvmField
        val instance = DatabaseInitRunnable()
    }

    override fun run() {
        EstDatabase.instance()
    }
}
