/*
 * Shows the sent-notes part of a note search. The activity-scoped parent view model pushes each
 * search config; this fragment stores its keyword for highlighting and forwards the config to its
 * own view model through setQuery. Rows are bound with a highlighted title and recipient names, a
 * status label and colour, and a profile or group image. A tapped row is posted to the parent view
 * model as a SENT box item, and error states from the parent toggle the loading layout.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.NoteLoadingLayout
import com.dorvira.teamup.ui.note.search.NoteSearchActivity
import kotlinx.android.synthetic.main.item_note_sent.view.*
import unnamed.FeedStatus.*

class NoteSearchSentFragment : NoteListChildBaseFragment<NoteSearched>() {

    // Stays empty until the first search state arrives; while it is empty, getHighlighted returns
    // text without highlighting.
    private var searchedKeyword = ""

    private val lazyViewModel = lazy {
        // Scoped to this fragment but built with the activity's factory, so first access needs the
        // host to be a NoteSearchActivity.
        ViewModelProviders.of(this, (requireActivity() as NoteSearchActivity).vmFactory)[NoteSearchSentViewModel::class.java]
    }

    private val lazyParentViewModel = lazy{
        // Scoped to the activity, so this is the same instance as anything else scoped to that
        // activity.
        ViewModelProviders.of(requireActivity())[NoteSearchAndroidViewModel::class.java]
    }

    override fun getViewModel(): NoteBaseAndroidViewModel = viewModel

    override val viewModel: NoteSearchSentViewModel
        get() = lazyViewModel.value

    private fun getParentViewModel(): NoteSearchAndroidViewModel = lazyParentViewModel.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading layout starts in its complete state; handleError and handleBaseError may
        // later switch it to an error message.
        view.findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).showComplete()
    }

    override fun navigateDetail(item: NoteSearched) {
        // Hands the note index to the parent view model with BoxType.SENT instead of opening the
        // detail here.
        getParentViewModel().postTeamBox(item.noteIndex, BoxType.SENT)
    }

    override fun navigateProfile(item: NoteSearched) {
        when {
            // Only a single recipient has a profile to open. With zero or several recipients, or a
            // host that isn't NoteSearchActivity, the tap does nothing.
            item.receivedUsers.size == 1 -> (requireActivity() as? NoteSearchActivity)?.openProfile(item.teamIndex, item.receivedUsers[0].index)
        }
    }

    override fun getViewType(): Int = R.layout.item_note_sent

    override fun onBindItem(view: View, item: NoteSearched) {

        // An empty title shows the untitled string with no highlighting.
        view.noteListNoteTitle.text = if (item.title.isEmpty()) {
            getString(R.string.untitled)
        } else {
            getHighlighted(view.context, item.title, searchedKeyword)
        }

        // Further names are only appended while the text is shorter than 100 characters
        val receivedUserNames = when {
            item.receivedUsers.isEmpty() -> ""
            else -> StringBuilder().let { sb ->
                sb.append(item.receivedUsers[0].name)
                    for (i in (1 until item.receivedUsers.size)) {
                        // The length is checked before each append, so the text can pass 100
                        // characters. For example, at 95 characters a 20-character name is still
                        // added, giving 117, and only the later names are dropped; no marker shows
                        // that names were left out.
                        if (sb.length < 100) {
                            sb.append(", ").append(item.receivedUsers[i].name)
                        }
                    }
                sb.toString()
            }
        }

        // Recipient names are highlighted with the same keyword as the title.
        view.noteListUserName.text = getHighlighted(view.context, receivedUserNames, searchedKeyword)

        view.noteListTeamName.text = item.sentUser.displayStatus
        view.noteListTime.text = DateUtils.format(item.created)

        view.noteFileImageView.visibility = View.GONE
        view.noteReaderCount.visibility = View.GONE
        view.noteListPcStatus.visibility = View.GONE

        val (sentStatusId, statusColor) = when (item.status) {
            // NORMAL and UNKNOWN clear the label but leave the text colour unchanged, so a
            // recycled row keeps whatever colour it had before.
            NORMAL, UNKNOWN -> Pair<Int?, Int?>(null, null)
            RESERVE -> Pair(R.string.note_sent_status_wait, R.color.appPrimaryColor)
            COMPLETED -> Pair(R.string.note_sent_status_complete, R.color._aaaaaa)
            CANCELED -> Pair(android.R.string.cancel, R.color._aaaaaa)
            FAILED -> Pair(R.string.note_sent_status_failed, R.color._ff0000)
        }

        if (sentStatusId != null) {
            view.noteSentStatus.setText(sentStatusId)
        } else {
            view.noteSentStatus.text = ""
        }

        statusColor?.let {
            view.noteSentStatus.setTextColor(
                ContextCompat.getColor(requireContext(), it))
        }


        when {
            item.receivedUsers.size > 1 -> {
                // Several recipients get the group placeholder with an empty image URL.
                view.noteListProfileImage.loadProfileImage("", R.drawable.colleague_thumb_group)
            }
            // Only one known recipient loads a real image; an unknown recipient or an empty list
            // falls through to the default profile image.
            item.receivedUsers.size == 1 && !item.receivedUsers[0].unknown -> {
                view.noteListProfileImage.loadProfileImageWithLoader(
                    item.receivedUsers.firstOrNull()?.getProfileImageUrl(400) ?: "",
                    R.drawable.img_profile,
                    ImageLoader.with(requireContext()))
            }
            else -> {
                view.noteListProfileImage.loadProfileImageWithLoader("", R.drawable.img_profile, ImageLoader.with(requireContext()))
            }
        }

    }

    override fun observe() {
        super.observe()

        getParentViewModel().boxEvents.observe(viewLifecycleOwner, Observer {
            // Only TopSent reacts, by scrolling the list back to its first position; every other
            // action is ignored.
            when(it) {
                is NoteListAction.TopSent -> requireView().findViewById<RecyclerView>(R.id.receivedRecyclerView).scrollToPosition(0)
                else -> Unit
            }
        })

        getParentViewModel().searchStates.observe(viewLifecycleOwner, Observer {
            // The cast is unconditional, so a state of any other type throws ClassCastException.
            it as NoteSearchConfig
            // The keyword is stored before setQuery, so rows bound after the query changes
            // highlight the new keyword.
            searchedKeyword = it.searchStr

            viewModel.setQuery(it)
        })

        getParentViewModel().viewStates.observe(viewLifecycleOwner, Observer {
            handleError(it as NoteBaseError)
        })

    }

    private fun handleError(error: NoteBaseError) {
        // Empty and too-short queries both show the too-short message in a visible loading layout.
        // Any other state stops the refresh spinner and hides the layout.
        when (error) {
            is ViewStateKind.EmptyQuery,
            is ViewStateKind.ShortQuery -> with(requireView()) {
                val loadingLayout = findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout)
                loadingLayout.visibility = View.VISIBLE
                findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh).isRefreshing = false
                loadingLayout.showError(getString(R.string.too_short_query_error))
            }
            else -> with(requireView()) {
                findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh).isRefreshing = false
                val loadingLayout = findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout)
                loadingLayout.visibility = View.GONE
                loadingLayout.showComplete()
            }
        }
    }

    override fun handleBaseError(error: NoteBaseError?) {
        super.handleBaseError(error)

        // After the base handling, only NoNetwork also shows the not-found message in the loading
        // layout; other errors get the base handling alone.
        when(error) {
            is NoteBaseError.NoNetwork -> with(requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout)) {
                visibility = View.VISIBLE
                showError(getString(R.string.not_found_search_result))
            }
        }
    }

    private fun getHighlighted(context: Context, source: String, highlight: String): CharSequence {
        return when {
            // An empty keyword returns the source unchanged and skips
            // Utility.getHighlightedString.
            highlight.isNotEmpty() -> Utility.getHighlightedString(context, source, highlight)
            else -> source
        }
    }
}
