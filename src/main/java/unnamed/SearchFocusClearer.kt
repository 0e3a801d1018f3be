package unnamed

import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity

class SearchFocusClearer(
  private val listener: SearchFileActivity.SearchViewListener
) : Runnable {
  /**
   * As a Runnable, this can be posted to run later.
   */
  override fun run() {
    listener.searchView.clearFocus()
  }
}
