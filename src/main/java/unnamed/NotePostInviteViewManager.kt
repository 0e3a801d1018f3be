/*
 * Sets up two horizontal invite lists in an activity and keeps the main one in step with the
 * people passed in. The constructor attaches one adapter to the main list and a second to the
 * empty-state list. onNewPeople then switches which container is visible and sends a computed diff
 * to the main adapter before copying the new people into its item list.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.hshi.R

class NotePostInviteViewManager(
        val activity: Activity,
        inviteListener: NotePostInviteViewManager.InviteListener
) {

    private val adapter = NotePostInviteAdapter(inviteListener)
    /**
     * This adapter is bound only to the empty-state list, and onNewPeople never changes it.
     */
    private val fakeAdapter = NotePostInviteAdapter(inviteListener)

    /**
     * Views are looked up on the activity, so its layout must already be inflated before this
     * object is built.
     */
    init {
        activity.findViewById<RecyclerView>(R.id.notePostInvitedRecyclerView).adapter = adapter
        activity.findViewById<RecyclerView>(R.id.notePostInvitedRecyclerView).layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        activity.findViewById<RecyclerView>(R.id.notePostInvitedEmptyRecycler).adapter = fakeAdapter
        activity.findViewById<RecyclerView>(R.id.notePostInvitedEmptyRecycler).layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    }

    fun onNewPeople(people: List<SelectableItem>) {
        // An empty list shows the empty container and hides the list container, and any other list
        // does the reverse.
        if (people.isNotEmpty()) {
            activity.findViewById<LinearLayout>(R.id.notePostInvitedEmptyContainer).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.notePostInvitedRecyclerContainer).visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(R.id.notePostInvitedEmptyContainer).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.notePostInvitedRecyclerContainer).visibility = View.GONE
        }

        // Diff both lists with the adapter's prefixed items in front so positions match the adapter's
        val newItems = adapter.prefixedItems + people
        val oldItems = adapter.prefixedItems + adapter.items
        val diff = DiffUtil.calculateDiff(NotePostInviteAdapter.DiffCallback(oldItems, newItems))
        // For example, with prefixed [P], old [A, B] and new [B], comparing [P, A, B] with [P, B]
        // reports a removal at position 1.
        diff.dispatchUpdatesTo(adapter)
        // Items are replaced in place only after the notifications have been sent, so the
        // adapter's list must be mutable.
        adapter.items.clear()
        adapter.items.addAll(people)
    }

    interface InviteListener : NotePostInviteAdapter.Listener
}
