/*
 * Passes each selection state, together with the held activity, to the search screen's static
 * handler.
 */
package unnamed

import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity

class SelectionStateConsumer(private val activity: SearchFileActivity) : (SelectionState) -> Unit {

    override fun invoke(state: SelectionState) {
        SearchFileActivity.handleSelectionState(activity, state)
    }
}
