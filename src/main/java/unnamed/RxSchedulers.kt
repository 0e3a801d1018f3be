/*
 * Holds the io and Android main-thread schedulers as static fields, and returns a new
 * SchedulerTransformers on each call.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    @JvmField val io: Scheduler = Schedulers.io()
    @JvmField val mainThread: Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic fun <T> applyToMainThreadSchedulers(): SchedulerTransformers<T> = SchedulerTransformers()
}
