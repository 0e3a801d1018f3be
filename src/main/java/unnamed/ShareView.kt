package unnamed

import android.content.Intent

/**
 * The share screen as its presenter (ShareActivityPresenter) drives it: titles and messages, the
 * progress bar, the retry dialog, the next screen, and the result states.
 */
internal interface ShareView {
    fun showMessage(message: String)
    fun showProgress()
    fun hideProgress()

    /** Asks to retry; confirming runs the supplier. */
    fun showDialog(resultSupplier: ResultSupplier<UnitHolder>)
    fun openIntent(intent: Intent)

    /** Starts the next screen (the post or chat the content goes to) and leaves this one. */
    fun launchIntent(intent: Intent)
    fun showNoUserError()
    fun showTitle(title: String)
    fun refreshList()
    fun onBackPressed()
    fun bindState(viewState: ShareViewState)
}
