package unnamed

import androidx.lifecycle.Observer
import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity

/** Hands each error of the file search to the screen. */
class SearchEventObserver(private val activity: SearchFileActivity) : Observer<SearchError> {
    override fun onChanged(error: SearchError?) {
        if (error != null) {
            activity.handleError(error)
        }
    }
}
