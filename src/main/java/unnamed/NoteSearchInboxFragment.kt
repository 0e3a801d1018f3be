/*
 * Shows inbox note search results inside the note search activity. Query text, scroll-to-top
 * events and view states come from an activity-scoped NoteSearchAndroidViewModel shared with the
 * activity. Each new query is stored for highlighting and passed to this fragment's own
 * NoteSearchInboxViewModel. The base class drives the list and calls back for row binding and item
 * taps. Item taps go back to the shared model tagged as inbox.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.NoteLoadingLayout
import com.dorvira.teamup.ui.note.search.NoteSearchActivity

class NoteSearchInboxFragment :
        NoteListChildBaseFragment<NoteSearched>() {

    /**
     * Scoped to the activity, so this fragment shares one instance with its host. It is lazy
     * because requireActivity only works once the fragment is attached.
     */
    private val parentViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(NoteSearchAndroidViewModel::class.java)
    }

    /**
     * Built from the host's factory; the cast throws if the host is not a NoteSearchActivity.
     */
    override val viewModel: NoteSearchInboxViewModel by lazy {
        ViewModelProviders.of(this, (requireActivity() as NoteSearchActivity).vmFactory)
                .get(NoteSearchInboxViewModel::class.java)
    }

    /**
     * This is empty until the first search state arrives, and then rows are shown without
     * highlighting.
     */
    private var searchedKeyword: String = ""

    override fun getViewType(): Int = R.layout.item_note_horizontal

    override fun observe() {
        super.observe()

        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // Only TopInbox events scroll the list.
        parentViewModel.boxEvents.observe(viewLifecycleOwner, Observer {
            if (it is NoteListAction.TopInbox) {
                requireView().findViewById<RecyclerView>(R.id.receivedRecyclerView).run {
                    scrollToPosition(0)
                }
            }
        })

        parentViewModel.searchStates.observe(viewLifecycleOwner, Observer {
            // The keyword is kept here so that onBindItem can highlight matches in the title and
            // sender name.
            searchedKeyword = it.searchStr
            viewModel.setQuery(it)
        })

        parentViewModel.viewStates.observe(viewLifecycleOwner, Observer {
            handleError(it)
        })
    }

    /**
     * Short or empty queries stop the refresh spinner and show the too-short message. Every other
     * state hides the loading layout and marks it complete.
     */
    private fun handleError(error: NoteBaseError) {
        when (error) {
            is ViewStateKind.ShortQuery, is ViewStateKind.EmptyQuery -> {
                requireView().findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh).isRefreshing = false
                requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).run {
                    visibility = View.VISIBLE
                    showError(getString(R.string.too_short_query_error))
                }
            }
            else -> {
                requireView().findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh).isRefreshing = false
                requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).run {
                    visibility = View.GONE
                    showComplete()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment adds no options menu items.
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading layout starts in its completed state before any query runs.
        view.findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).showComplete()
    }

    override fun navigateDetail(item: NoteSearched) {
        // Only the note index and the INBOX box type are sent; the shared model handles
        // navigation.
        parentViewModel.postTeamBox(item.noteIndex, BoxType.INBOX)
    }

    override fun getViewModel(): NoteBaseAndroidViewModel = viewModel

    override fun onBindItem(itemView: View, item: NoteSearched) {
        with(itemView) {
            // An empty title shows the untitled string, without highlighting.
            findViewById<TextView>(R.id.noteListNoteTitle).text = if (item.title.isEmpty()) getString(R.string.untitled)
            else getHighlighted(context, item.title, searchedKeyword)
            findViewById<TextView>(R.id.noteListUserName).text = getHighlighted(context, item.sentUser.name, searchedKeyword)
            findViewById<AppCompatTextView>(R.id.noteListTeamName).text = item.sentUser.displayStatus
            findViewById<TextView>(R.id.noteListTime).text = DateUtils.format(item.created)

            // Search rows always hide the file, reader count and PC status indicators.
            findViewById<ImageView>(R.id.noteFileImageView).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.noteReaderCount).visibility = View.GONE
            findViewById<ImageView>(R.id.noteListPcStatus).visibility = View.GONE

            val imageUrl = item.sentUser.getProfileImageUrl(400)
            findViewById<JRCircleImageView>(R.id.noteListProfileImage)
                .loadProfileImageWithLoader(
                        imageUrl,
                        R.drawable.img_profile,
                        ImageLoader.with(requireContext())
                )
        }
    }

    override fun handleBaseError(error: NoteBaseError?) {
        super.handleBaseError(error)
        // A NoNetwork error makes the loading layout visible again, with the not-found message,
        // after the base handling runs.
        if (error is NoteBaseError.NoNetwork) {
            requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).run {
                visibility = View.VISIBLE
                showError(getString(R.string.not_found_search_result))
            }
        }
    }

    // Returns the source unchanged when there is no keyword to highlight
    private fun getHighlighted(context: Context, source: String, highlight: String): CharSequence =
            if (highlight.isEmpty()) source
            else Utility.getHighlightedString(context, source, highlight)
}
