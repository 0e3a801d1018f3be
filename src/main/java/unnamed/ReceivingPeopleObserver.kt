/*
 * On each new team state, fills the receiver screen's recipient adapter with the state's users and
 * hides the loading panel. It then sets the action bar subtitle to the user count, formatted into
 * a string resource.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.receiver.NoteReceiverActivity

class ReceivingPeopleObserver<T : TeamUiState>(private val activity: NoteReceiverActivity) :
    Observer<T> {

    override fun onChanged(result: T) {
        with(result) {
            activity.getRecipientAdapter().setItems(users)

            activity.findViewById<LinearLayout>(R.id.loading_progress).visibility = View.GONE

            // The subtitle is skipped when the activity returns no action bar helper.
            activity.getActionBarHelper()?.setSubtitle(
                String.format(
                    activity.getString(R.string.receiving_people_count),
                    users.size
                )
            )

        }
    }
}
