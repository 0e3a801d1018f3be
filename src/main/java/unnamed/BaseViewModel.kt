/*
 * Gives note view models one bag of disposables and one load hook. Subscriptions passed to
 * addDisposable or addSubscription are collected and cleared in onCleared, while onAttach and
 * reload both run the subclass's loadData.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.net.UnknownHostException

/** A note screen's view model whose first load (loadData) starts when its screen attaches it. */
abstract class BaseViewModel : NoteBaseAndroidViewModel() {
    val compositeDisposable = CompositeDisposable()
    override fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * clear disposes every collected subscription but leaves the bag usable, so later additions
     * still work.
     */
    override fun onCleared() {
        compositeDisposable.clear()
    }

    abstract fun loadData()

    override fun onAttach() = loadData()

    /**
     * Only wraps subscribeBy; the returned Disposable is not collected until it is passed to
     * addSubscription.
     */
    fun <T : Any> subscribeTo(flow: Observable<T>, onError: (Throwable) -> Unit, onComplete: () -> Unit, onNext: (T) -> Unit): Disposable =
        flow.subscribeBy(onError, onComplete, onNext)

    fun addSubscription(subscription: Disposable) = addDisposable(subscription)

    fun reload() {
        loadData()
    }

    open fun onEvent(event: NoteEvent2) {
        // do nothing
    }

    /**
     * A missing host maps to EmptyItem; every other throwable, null included, maps to UnKnown.
     */
    override fun mapError(e: Throwable?): NoteBaseError {
        return if (e is UnknownHostException) {
            NoteBaseError.EmptyItem
        } else {
            NoteBaseError.UnKnown
        }
    }
}
