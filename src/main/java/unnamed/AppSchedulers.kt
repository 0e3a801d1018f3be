/*
 * Both fields hold RxJava's shared IO scheduler, the same pool.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object AppSchedulers {
    @JvmField val io: Scheduler = Schedulers.io()
    @JvmField val background: Scheduler = Schedulers.io()
}
