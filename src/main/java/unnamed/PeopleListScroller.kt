package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.hshi.R

/**
 * Scrolls the people list back to the top on a TopInbox event and ignores every other event.
 */
class PeopleListScroller<T>(
    private val view: NoteReadersChildFragment
) : ResultCallback<T> {
    override fun onResult(event: T) {
        if (event is NoteListAction.TopInbox) {
            (view.findCachedViewById(R.id.listPeopleRecycler) as RecyclerView).scrollToPosition(0)
        }
    }

}
