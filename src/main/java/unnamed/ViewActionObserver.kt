package unnamed

import androidx.lifecycle.Observer
import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity

/** Hands each action the search view model asks for to the screen. */
class ViewActionObserver(private val activity: SearchFileActivity) : Observer<ViewActionEvent> {
    override fun onChanged(event: ViewActionEvent?) {
        if (event != null) {
            activity.handleViewActionEvent(event)
        }
    }
}
