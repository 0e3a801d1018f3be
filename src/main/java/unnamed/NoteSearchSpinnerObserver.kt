/*
 * Shows the name of the team chosen in the note search state on the activity's spinner label each
 * time the observed state changes.
 */
package unnamed

import android.widget.TextView
import androidx.lifecycle.Observer
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.search.NoteSearchActivity

/**
 * UI observer to show what team have been selected by Spinner
 */
class NoteSearchSpinnerObserver<T>(private val activity: NoteSearchActivity) : Observer<T> {
    override fun onChanged(t: T?) {
        // Null leaves the label as it is; a non-null value of another type fails the cast.
        when (val noteSearchViewState = t as NoteSearchViewState?) {
            is NoteSearchViewState -> {
                val spinner: TextView = activity.findViewById(R.id.noteSearchSpinnerTextView)
                spinner.text = noteSearchViewState.selectedTeam.name
            }
        }
    }
}
