/*
 * Shared background scheduler; Schedulers.io() grows its thread pool for blocking calls.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object WorkerSchedulers {
    @JvmField val background: Scheduler = Schedulers.io()
}
