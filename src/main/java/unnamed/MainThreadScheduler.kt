/*
 * Gives Java callers the Android main-thread scheduler. mainThread and get return the same
 * scheduler.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object MainThreadScheduler {
    @JvmStatic fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
    @JvmStatic fun get(): Scheduler = AndroidSchedulers.mainThread()
}
