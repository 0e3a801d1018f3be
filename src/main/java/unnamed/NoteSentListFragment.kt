/*
 * Shows the list of sent notes, binding each NoteSent row with title, receiver names, sender name,
 * time, attachment icon, status label and profile image. The fragment's own view model comes from
 * a factory fed by the host NoteListActivity's sent-note and local-note sources, while an
 * activity-scoped view model supplies tab state and list events. The options menu switches between
 * the total and reserved filters and offers confirmed deletion of reserved or all notes. A network
 * error under the reserve filter becomes an empty-reserve message with a button back to the total
 * list.
 */
package unnamed

import android.view.MenuItem
import android.view.View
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

class NoteSentListFragment : NoteListChildBaseFragment<NoteSent>() {

    /**
     * Lazy so requireActivity() runs only after attachment; the cast throws if the host is not a
     * NoteListActivity.
     */
    private val viewModelFactory: NoteSentVMFactory by lazy {
        val activity = requireActivity() as NoteListActivity

        NoteSentVMFactory(
            getSentNotes = activity.getSentNoteSource(),
            deleteAllNote = activity.getLocalNoteSource()
        )
    }

    /**
     * Scoped to this fragment's ViewModelStore and created through viewModelFactory on first
     * request.
     */
    override val viewModel: NoteSentAndroidViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(NoteSentAndroidViewModel::class.java)
    }

    /**
     * Activity-scoped, so any fragment asking with this activity gets the same instance; no
     * factory is passed, so the default one builds it.
     */
    private val parentViewModel: NoteListAndroidViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(NoteListAndroidViewModel::class.java)
    }

    public override fun navigateDetail(item: NoteSent) {
        startActivity(
            NoteDetailActivity.newIntent(
                context = requireContext(),
                detail = NoteDetailNormal(
                    noteIndex = item.receiverId,
                    box = NoteBox.SENT
                )
            )
        )
    }

    public override fun navigateProfile(item: NoteSent) {
        // Profile navigation happens only for exactly one receiver, and the safe cast makes it a
        // no-op for another host type.
        if (item.receivedUsers.size == 1) {
            val activity = requireActivity() as? NoteListActivity

            activity?.showProfile(item.senderId, item.receivedUsers[0].id)
        }
    }

    override fun observe() {
        super.observe()

        // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed; only
        // TopSent scrolls back to the top.
        parentViewModel.getEvent().observe(viewLifecycleOwner, Observer { event ->
            if (event == NoteListAction.TopSent) {
                requireView().findViewById<RecyclerView>(R.id.receivedRecyclerView).scrollToPosition(0)
            }
        })
    }

    /**
     * The dialog is built only for the more action while the sent box is the current tab; every
     * other case goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val tabState = parentViewModel.getTabState()

        if (item.itemId == R.id.action_note_more) {
            if (tabState.currentBox == NoteBox.SENT) {
                val listType = viewModel.getListType()

                val dialog = AlertDialogManager(requireContext())
                dialog.setCancelButton(R.string.dialog_cancel, null)

                // The first button offers the filter not currently shown, e.g. TOTAL yields a
                // show-reserved button.
                if (listType == GetSentNotes.Filter.TOTAL) {
                    dialog.addButton(R.string.note_show_reserve) {
                        viewModel.setListType(GetSentNotes.Filter.RESERVE)
                    }
                } else {
                    dialog.addButton(R.string.note_show_total) {
                        viewModel.setListType(GetSentNotes.Filter.TOTAL)
                    }
                }
                // Both delete actions open a second confirmation dialog before calling the view
                // model.
                dialog.addButton(R.string.note_delete_reserve) {
                    val confirmDialog = AlertDialogManager.with(context)
                    confirmDialog.showConfirm(R.string.note_delete_reserve_confirm) {
                        viewModel.deleteReserved()
                    }
                }
                dialog.addButton(R.string.note_delete_total) {
                    val confirmDialog = AlertDialogManager.with(context)
                    confirmDialog.showConfirm(R.string.note_delete_total_confirm) {
                        viewModel.deleteTotal()
                    }
                }

                dialog.show()

                // Returning true marks the menu item as handled.
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Exposes the same view model under its base type.
     */
    override fun getViewModel(): NoteBaseAndroidViewModel = viewModel

    /**
     * Row layout used for every sent note.
     */
    override fun getViewType(): Int = R.layout.item_note_sent

    public override fun onBindItem(itemView: View, item: NoteSent) {
        // An empty title shows the untitled placeholder.
        itemView.findViewById<TextView>(R.id.noteListNoteTitle).text =
            if (item.title.isEmpty()) getString(R.string.untitled) else item.title

        // Joins receiver names until the text reaches 100 characters
        itemView.findViewById<TextView>(R.id.noteListUserName).text = if (item.receivedUsers.isEmpty()) {
            ""
        } else {
            val builder = StringBuilder()

            builder.append(item.receivedUsers[0].user.name)

            var i1 = 1

            // Length is checked before each append, so the text can pass 100 characters by a whole
            // name; e.g. at 98 characters another ", name" is still added.
            while (builder.length < 100 && i1 <  item.receivedUsers.size) {
                builder.append(", ")
                builder.append(item.receivedUsers[i1].user.name)

                i1++
            }

            builder.toString()
        }

        itemView.findViewById<AppCompatTextView>(R.id.noteListTeamName).text = item.sentUser.getName()

        // Statuses other than NORMAL show the reserved time only when it is positive; e.g. a
        // RESERVE note with reservedTime 0 shows an empty time.
        itemView.findViewById<TextView>(R.id.noteListTime).text =
            when {
                item.status == NotePriority.NORMAL -> DateUtils.format(item.getOwnerId()) // 일반인 경우
                item.reservedTime > 0 -> DateUtils.format(item.reservedTime)
                else -> ""
            }

        // The attachment icon appears only when getCount() is above zero.
        itemView.findViewById<ImageView>(R.id.noteFileImageView).visibility =
            if (item.getCount() > 0) View.VISIBLE else View.GONE

        // Reader count and PC status are always hidden in this list.
        itemView.findViewById<AppCompatTextView>(R.id.noteReaderCount).visibility = View.GONE

        itemView.findViewById<ImageView>(R.id.noteListPcStatus).visibility = View.GONE

        // Each status maps to a label and color resource; NORMAL and UNKNOWN map to nulls, which
        // clear the label.
        val (statusRes, statusColorRes) = when (item.status) {
            NotePriority.NORMAL -> null to null
            NotePriority.RESERVE -> R.string.note_sent_status_wait to R.color.appPrimaryColor
            NotePriority.COMPLETED -> R.string.note_sent_status_complete to R.color._aaaaaa
            NotePriority.CANCELED -> android.R.string.cancel to R.color._aaaaaa
            NotePriority.FAILED -> R.string.note_sent_status_failed to R.color._ff0000
            NotePriority.UNKNOWN -> null to null
        }

        itemView.findViewById<TextView>(R.id.noteSentStatus).apply {
            if (statusRes != null) {
                setText(statusRes)
            } else {
                text = ""
            }

            // With no color resource the text color is not reset and stays as last set on this
            // view.
            if (statusColorRes != null) {
                setTextColor(ContextCompat.getColor(requireContext(), statusColorRes))
            }
        }

        // Several receivers show the group thumbnail; one known receiver loads the URL from
        // getProfileImageUrl(400); no receiver or an unknown one falls back to the default profile
        // drawable.
        if (item.receivedUsers.size > 1) {
            itemView.findViewById<JRCircleImageView>(R.id.noteListProfileImage)
                .loadProfileImage("", R.drawable.colleague_thumb_group)
        } else {
            if (item.receivedUsers.size == 1 && !item.receivedUsers[0].user.unknown) {
                itemView.findViewById<JRCircleImageView>(R.id.noteListProfileImage).loadProfileImageWithLoader(
                    item.receivedUsers.firstOrNull()?.user?.getProfileImageUrl(400) ?: "",
                    R.drawable.img_profile, ImageLoader.with(requireContext())
                )
            } else {
                itemView.findViewById<JRCircleImageView>(R.id.noteListProfileImage).loadProfileImageWithLoader(
                    "", R.drawable.img_profile, ImageLoader.with(requireContext())
                )
            }
        }
    }

    /**
     * Only a no-network error under the reserve filter is handled here; every other error goes to
     * the superclass.
     */
    override fun handleBaseError(error: NoteBaseError?) {
        if (error is NoteBaseError.NoNetwork && GetSentNotes.Filter.RESERVE == viewModel.getListType()) {
            // The swipe-refresh spinner is stopped here since this branch does not delegate to the
            // superclass.
            requireView().findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh).isRefreshing = false

            requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).apply {
                visibility = View.VISIBLE

                showError(getString(R.string.note_reserve_note_is_empty))
                // The button switches to the total filter, leaving the empty reserve view.
                showMsgAndButton(getString(R.string.note_show_total)) {
                    viewModel.setListType(GetSentNotes.Filter.TOTAL)
                }
            }
        } else {
            super.handleBaseError(error)
        }
    }
}
