/*
 * Runnable that clears focus from the refresher's view when run.
 */
package unnamed

import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity

class SearchFocusClearer(
  private val listener: SearchFileActivity.SearchViewRefresher
) : Runnable {
  override fun run() {
    listener.view.clearFocus()
  }
}
