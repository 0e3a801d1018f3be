package unnamed

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.IOException

/**
 * The base of the note screens' view models: it holds their subscriptions until the screen is
 * gone, starts their loading when the screen attaches (onAttach), and maps a failure to the
 * error the screen shows.
 */
abstract class NoteBaseAndroidViewModel : ViewModel() {

    protected val disposables = CompositeDisposable()
    private var attached = false

    /** Starts the first loading; called once, when the screen is first created. */
    abstract fun onAttach()

    /** The screen calls this on each creation; the view model outlives a rotation, so it loads once. */
    fun attach() {
        if (!attached) {
            attached = true
            onAttach()
        }
    }

    open fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * A failed connection becomes EmptyItem (the note screens show it as "no connection"; their
     * NoNetwork stands for an empty result); every other failure UnKnown.
     */
    open fun mapError(throwable: Throwable?): NoteBaseError =
        if (throwable is IOException) NoteBaseError.EmptyItem else NoteBaseError.UnKnown

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
