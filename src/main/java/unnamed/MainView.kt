/*
 * Contract through which a presenter renders a ShareViewState, launches intents, and shows
 * dialogs, messages and loading progress.
 */
package unnamed

import android.content.Intent

interface MainView {
    fun bindState(viewState: ShareViewState)

    fun startActivity2(intent: Intent)
    fun refreshList()
    fun onBackPressed2()

    fun openIntent(intent: Intent)

    fun showTitle(title: String)
    fun showDialog(onAccept: () -> Unit)
    fun showMessage(message: String)

    fun showLoading()
    fun hideProgress()
}
