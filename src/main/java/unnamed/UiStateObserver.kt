package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity

/**
 * Shows the loading state of the search: while a search runs the empty-state view is hidden and
 * the progress spinner shown; any other state hides the spinner.
 */
class UiStateObserver(private val activity: SearchFileActivity) : Observer<LoadingState> {
    override fun onChanged(state: LoadingState) {
        when (state) {
            LoadingState.LOADING, LoadingState.LOADING_INITAIL -> {
                activity.findViewById<View>(R.id.fileSearchEmpty).visibility = View.GONE
                activity.findViewById<View>(R.id.searchProgress).visibility = View.VISIBLE
            }
            else -> activity.findViewById<View>(R.id.searchProgress).visibility = View.GONE
        }
    }
}
