/*
 * Each factory returns a new SchedulerTransformers, typed as the transformer interface the caller
 * needs. Because it implements each of these interfaces, one class serves Single, Maybe,
 * Observable and Completable.
 */
package unnamed

import io.reactivex.CompletableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import java.util.concurrent.Callable

/** Io-to-main-thread transformers for each Rx type. */
object RxUtil {
    @JvmStatic fun <T> applyIoToMainThreadSchedulers(): SchedulerTransformers<T> = SchedulerTransformers()
    @JvmStatic fun <T> applySingleIOToMainThreadSchedulers(): SingleTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> applyMaybeIOToMainThreadSchedulers(): MaybeTransformer<T, T> = SchedulerTransformers()
    @JvmStatic fun <T> applyObservableIOToMainThreadSchedulers(): ObservableTransformer<T, T> = SchedulerTransformers()
    /**
     * A Completable carries no value, so the type argument is Any.
     */
    @JvmStatic fun applyCompletableIOToMainThreadSchedulers(): CompletableTransformer = SchedulerTransformers<Any>()

    /** A Single of the callable's result; what it throws goes to onError. */
    @JvmStatic fun <T> singleSafeCallable(callable: Callable<T>): Single<T> = Single.fromCallable(callable)
}
