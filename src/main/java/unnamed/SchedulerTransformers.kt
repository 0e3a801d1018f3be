/*
 * One class implements all four RxJava transformer interfaces, so a single instance fits compose
 * on any stream kind, and each apply adds the same two operators. SchedulerProvider hands these
 * instances out under its many names.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Subscribes upstream on the io scheduler and delivers its results on the main thread. */
class SchedulerTransformers<T> : ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>,
    CompletableTransformer {
    /**
     * subscribeOn picks where the upstream source does its work, and observeOn picks where
     * downstream callbacks run. Dropping the first leaves the work on the subscribing thread;
     * dropping the second delivers results on an io thread.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Completable): CompletableSource =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * These give callers a way to reach the transformers through this class. completable is one
     * shared instance; each function returns a new one.
     */
    companion object {
        @JvmField val completable: CompletableTransformer = SchedulerTransformers<Any>()
        @JvmStatic fun <T> single(): SingleTransformer<T, T> = SchedulerTransformers()
        @JvmStatic fun <T> maybe(): MaybeTransformer<T, T> = SchedulerTransformers()
        @JvmStatic fun <T> mainThread(): SchedulerTransformers<T> = SchedulerTransformers()
    }
}
