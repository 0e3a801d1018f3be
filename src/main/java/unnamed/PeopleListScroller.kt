/*
 * Result callback that scrolls the people list back to its top when a TopInbox note list action
 * arrives; other events are ignored.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.hshi.R

internal class PeopleListScroller<T>(
    private val view: NoteReadersChildFragment
) : ResultCallback<T> {
    override fun onResult(event: T) {
        if (event is NoteListAction.TopInbox) {
            // requireView throws if the fragment has no view at this moment.
            view.requireView().findViewById<RecyclerView>(R.id.listPeopleRecycler).scrollToPosition(0)
        }
    }

}
