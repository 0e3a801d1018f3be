/*
 * Runnable that clears focus from its owner's search view when run.
 */
package unnamed

internal class ClearFocusRunnable(private val owner: SearchViewUpdater<*>) : Runnable {
    override fun run() {
        owner.searchView.clearFocus()
    }
}
