/*
 * Shows received notes as a list: it builds its own view model from the inbox and note
 * repositories of the host NoteListActivity, and it shares an activity-scoped parent view model
 * that holds the box filter and broadcasts list actions. The NoteListChildFragment base drives the
 * list through the overridden hooks for row layout, binding, item identity, navigation and errors.
 * The options menu switches between unread and all notes, or deletes read or all notes after a
 * second confirmation, and it does so only while the parent filter's box is INBOX. A no-network
 * error while unread notes are shown becomes an empty-state message with a button to show all
 * notes.
 */
package unnamed

import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.NoteLoadingLayout
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity
import com.dorvira.teamup.ui.note.detail.NoteDetailNormal
import com.dorvira.teamup.ui.note.list.NoteListActivity

class NoteInboxListFragment : NoteListChildFragment<NoteInbox>() {

    /**
     * Lazy, so the host is cast to NoteListActivity only on first use, and a host of another type
     * throws ClassCastException at that point.
     */
    private val viewModelFactory: NoteReceivedVMFactory by lazy {
        val inboxRepository = (requireActivity() as NoteListActivity).getInboxRepository()
        val noteRepository = (requireActivity() as NoteListActivity).getNoteRepository()
        NoteReceivedVMFactory(inboxRepository, noteRepository)
    }

    /**
     * The provider is keyed by this fragment, so the view model outlives a configuration change
     * and the factory is only consulted when the view model is first created.
     */
    override val viewModel: NoteInboxViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[NoteInboxViewModel::class.java]
    }

    /**
     * Scoped to the activity, so this fragment shares one NoteListAndroidViewModel with the host
     * activity.
     */
    private val parentViewModel: NoteListAndroidViewModel by lazy {
        ViewModelProviders.of(requireActivity())[NoteListAndroidViewModel::class.java]
    }

    override fun navigateDetail(item: NoteInbox) {
        val id = item.noteIndex
        startActivity(NoteDetailActivity.getIntent(requireContext(), NoteDetailNormal(id, NoteBox.INBOX)))
    }

    override fun observe() {
        super.observe()
        // Tied to viewLifecycleOwner, so the observer is removed with the view; only TopInbox is
        // acted on and every other action is ignored.
        parentViewModel.actions().observe(viewLifecycleOwner, Observer {
            if (it is NoteListAction.TopInbox) {
                view!!.findViewById<RecyclerView>(R.id.receivedRecyclerView).scrollToPosition(0)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val filter = parentViewModel.currentState()

        // The box check keeps this menu from opening while the shared filter points at another
        // box; in that case the item falls through to super.
        if (item.itemId == R.id.action_note_more && filter.box == NoteBox.INBOX) {
            val currentFilter = viewModel.currentStatus()
            AlertDialogManager(requireContext()).run {
                setCancelButton(R.string.dialog_cancel, null)
                // Only the opposite status is offered: from TOTAL the item switches to UNREAD, and
                // from any other status it switches to TOTAL.
                if (currentFilter == InboxRepository.Status.TOTAL) {
                    addItem(R.string.note_show_unread, View.OnClickListener {
                        viewModel.changeStatus(InboxRepository.Status.UNREAD)
                    })
                } else {
                    addItem(R.string.note_show_total, View.OnClickListener {
                        viewModel.changeStatus(InboxRepository.Status.TOTAL)
                    })
                }

                // Each delete item opens a confirm dialog, and the deletion runs only from that
                // dialog's confirm callback.
                addItem(R.string.note_delete_read, View.OnClickListener {
                    AlertDialogManager(this@NoteInboxListFragment.context)
                        .showConfirmDialog(R.string.note_delete_read_confirm) {
                            viewModel.deleteReadNotes()
                        }
                })
                addItem(R.string.note_delete_total, View.OnClickListener {
                    AlertDialogManager(this@NoteInboxListFragment.context)
                        .showConfirmDialog(R.string.note_delete_total_confirm) {
                            viewModel.deleteAllNotes()
                        }
                })
                show()
            }
            // Returning true marks the item as handled, so it is not passed on.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * myReadTime is part of identity, so marking a note read makes the diff treat it as a new item and
     * rebind the row with the read background.
     */
    override fun areItemsSame(old: NoteInbox, new: NoteInbox): Boolean {
        return old.noteIndex == new.noteIndex && old.myReadTime == new.myReadTime
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_note_horizontal
    }

    override fun bindItem(itemView: View, item: NoteInbox) {
        // An empty title is shown as the untitled string; a blank title made of spaces is shown as
        // it is.
        itemView.findViewById<TextView>(R.id.noteListNoteTitle).text = if (item.title.isEmpty()) {
            getString(R.string.untitled)
        } else {
            item.title
        }
        itemView.findViewById<TextView>(R.id.noteListUserName).text = item.sentUser.name
        itemView.findViewById<AppCompatTextView>(R.id.noteListTeamName).text = item.sentUser.displayStatus
        itemView.findViewById<TextView>(R.id.noteListTime).text = DateUtils.format(item.created)

        // The attachment icon appears only when fileCount is at least 1.
        itemView.findViewById<ImageView>(R.id.noteFileImageView).visibility = if (item.fileCount > 0) View.VISIBLE else View.GONE
        // The reader count and the PC status icon are hidden on every inbox row.
        itemView.findViewById<AppCompatTextView>(R.id.noteReaderCount).visibility = View.GONE

        // myReadTime greater than 0 counts as read; 0 or a negative value counts as unread.
        itemView.findViewById<FrameLayout>(R.id.noteListItemRootContainer).setBackgroundColor(if (item.myReadTime > 0L) {
            ContextCompat.getColor(itemView.context, R.color.newsListReadedCell)
        } else {
            ContextCompat.getColor(itemView.context, R.color.newsListNotReadCell)
        })

        itemView.findViewById<ImageView>(R.id.noteListPcStatus).visibility = View.GONE
        itemView.findViewById<JRCircleImageView>(R.id.noteListProfileImage)
            .loadProfileImage(item.sentUser.getProfileImageUrl(400), R.drawable.img_profile, ImageLoader.with(requireContext()))
    }

    override fun handleBaseError(error: NoteBaseError?) {
        // Only NoNetwork combined with the UNREAD status is handled here; any other error,
        // including null, goes to super.
        if (error is NoteBaseError.NoNetwork && viewModel.currentStatus() == InboxRepository.Status.UNREAD) {
            // The refresh spinner is stopped by hand, because the loading layout replaces the list
            // instead of the base error handling.
            view!!.findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh).isRefreshing = false
            view!!.findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).apply {
                visibility = View.VISIBLE
                showError(getString(R.string.note_unread_note_is_empty))
                // The button switches the status to TOTAL, the same change the options menu makes.
                showMsgAndButton(getString(R.string.note_show_total)) {
                    viewModel.changeStatus(InboxRepository.Status.TOTAL)
                }
            }
        } else {
            super.handleBaseError(error)
        }
    }
}
