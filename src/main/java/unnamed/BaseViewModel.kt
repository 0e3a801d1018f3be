package unnamed

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.net.UnknownHostException

abstract class BaseViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        // clear() disposes every subscription added so far, and the container can still take new
        // ones.
        compositeDisposable.clear()
    }

    abstract fun loadData()

    fun reload() {
        loadData()
    }

    open fun onEvent(event: NoteEvent2) {
        // do nothing
    }

    open fun mapError(e: Throwable): NoteBaseError {
        // A host lookup failure maps to EmptyItem; every other error becomes UnKnown.
        return if (e is UnknownHostException) {
            NoteBaseError.EmptyItem
        } else {
            NoteBaseError.UnKnown
        }
    }
}
