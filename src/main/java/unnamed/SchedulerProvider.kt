/*
 * Gives the screens one place to get RxJava schedulers and transformers that run work on the io
 * scheduler and deliver results on the Android main thread. Every transformer here except
 * toMainThreadSchedulers is a SchedulerTransformers, so the many names differ only in the type
 * they are declared as. The Completable names all share one instance, while each generic function
 * builds a new transformer per call.
 */
package unnamed

import io.reactivex.CompletableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Schedulers and io-to-main-thread transformers under the names the screens use. */
object SchedulerProvider {
    @JvmField val io: Scheduler = Schedulers.io()
    @JvmField val mainThread: Scheduler = AndroidSchedulers.mainThread()
    /**
     * main and scheduler are the main-thread scheduler too, not a background one; io is the only
     * background scheduler here.
     */
    @JvmField val main: Scheduler = mainThread
    @JvmField val scheduler: Scheduler = mainThread

    /**
     * One instance serves every Completable name below. SchedulerTransformers holds no fields, and
     * its Completable apply never touches T, so the Any type argument has no effect.
     */
    @JvmField val COMPLETABLE: CompletableTransformer = SchedulerTransformers<Any>()
    @JvmField val IO_MAIN: CompletableTransformer = COMPLETABLE
    @JvmField val completableSchedulers: CompletableTransformer = COMPLETABLE
    @JvmField val completableTransformer: CompletableTransformer = COMPLETABLE
    @JvmField val completableToMainThreadSchedulers: CompletableTransformer = COMPLETABLE
    @JvmField val ioToMainCompletable: CompletableTransformer = COMPLETABLE
    @JvmField val ioToMainThread: CompletableTransformer = COMPLETABLE
    @JvmField val forCompletable: CompletableTransformer = COMPLETABLE

    /**
     * These are functions rather than fields because a Kotlin property cannot declare its own type
     * parameter. Each call returns a transformer typed for the caller's T.
     */
    @JvmStatic fun <T> SINGLE(): SingleTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> SINGLE_MAIN_THREAD(): SingleTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> singleTransformer(): SingleTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> singleSchedulers(): SingleTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> applySingleSchedulers(): SingleTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> singleToMainThreadSchedulers(): SingleTransformer<T, T> = SchedulerTransformers()
    /** Runs on the caller's thread (an IntentService's worker, which ends once it returns) and delivers on the main thread. */
    @JvmStatic fun <T> toMainThreadSchedulers(): SingleTransformer<T, T> = SingleTransformer { it.observeOn(AndroidSchedulers.mainThread()) }
    /**
     * forRequest, transformer and ioToMain return the class itself. Their result can therefore be
     * passed to compose on an Observable, Single, Maybe or Completable alike.
     */
    @JvmStatic fun <T> forRequest(): SchedulerTransformers<T> = SchedulerTransformers()
    @JvmStatic fun <T> observableTransformer(): ObservableTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> observableSchedulers(): ObservableTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> applySchedulers(): ObservableTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> MAYBE(): MaybeTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> MAYBE_MAIN_THREAD(): MaybeTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> transformer(): SchedulerTransformers<T> = SchedulerTransformers()
    @JvmStatic fun <T> ioToMain(): SchedulerTransformers<T> = SchedulerTransformers()
}
