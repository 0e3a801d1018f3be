package unnamed

import androidx.lifecycle.Observer
import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity

/** Hands each new selection on the search screen to the screen. */
class SelectStateObserver(private val activity: SearchFileActivity) : Observer<SelectionState> {
    override fun onChanged(state: SelectionState) {
        activity.handleSelectState(state)
    }
}
