/*
 * Turns a SearchView's query text changes and submissions into an Rx stream of
 * SearchViewQueryTextEvent values. Subscribing on the main thread installs a Listener that serves
 * both as the view's query text listener and as the observer's disposable. Disposing it removes
 * that listener from the view. As an InitialValueObservable, it also supplies the view's current
 * query as a first, non-submitted event.
 */
package unnamed

import androidx.appcompat.widget.SearchView
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.appcompat.SearchViewQueryTextEvent
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import com.jakewharton.rxbinding3.internal.checkMainThread

class SearchViewQueryObservable(val view: SearchView) : InitialValueObservable<SearchViewQueryTextEvent>() {

    override fun subscribeListener(observer: Observer<in SearchViewQueryTextEvent>) {
        // When checkMainThread returns false, no listener is installed.
        if (!checkMainThread(observer)) {
            return
        }
        val listener = Listener(view, observer)
        // onSubscribe runs before the listener is set, so the observer holds the disposable before
        // any event can reach it.
        observer.onSubscribe(listener)
        view.setOnQueryTextListener(listener)
    }

    override val initialValue: SearchViewQueryTextEvent
        get() = SearchViewQueryTextEvent(view, view.query, false)

    private class Listener(
            private val view: SearchView,
            private val observer: Observer<in SearchViewQueryTextEvent>)
        : MainThreadDisposable(), SearchView.OnQueryTextListener {

        // Returns true, marking the change as handled, only while the listener is not disposed;
        // after disposal it emits nothing and returns false.
        override fun onQueryTextChange(query: String): Boolean {
            if (!isDisposed) {
                observer.onNext(SearchViewQueryTextEvent(view, query, false))
                return true

            }
            return false
        }

        override fun onQueryTextSubmit(queryText: String): Boolean {

            if (!isDisposed) {
                // Submit events carry view.query rather than the queryText argument, and their
                // submitted flag is true.
                observer.onNext(SearchViewQueryTextEvent(view, view.query, true))
                return true
            }
            return false
        }

        override fun onDispose() {
            view.setOnQueryTextListener(null)
        }
    }


}
