/*
 * Pairs a SearchView with its query text and whether that text was submitted.
 */
package unnamed

import androidx.appcompat.widget.SearchView

data class SearchViewQueryTextEvent(
  val view: SearchView,
  val queryText: CharSequence,
  val isSubmitted: Boolean
)
