/*
 * Base list screen for notes of type T that hosts a swipe-to-refresh RecyclerView backed by a
 * ListNoteAdapter and mirrors a view model's paging list and view state into it. onViewCreated
 * sets up the refresh colour and listener, the adapter, the layout manager and the divider, then
 * calls observe. onStart asks the view model to refresh, and a swipe invalidates its data source.
 * Each new paging list replaces the adapter's current one, and view states go to error or loading
 * handling, which toggles the shared loading layout and stops the refresh spinner. Subclasses
 * supply the view model, item binding and detail navigation.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.NoteLoadingLayout

abstract class NoteListChildBaseFragment<T: Note> : NoteBaseFragment(R.layout.fragment_note_list_child),
    SwipeRefreshLayout.OnRefreshListener, ListNoteHolderBindDelegation<T>, ListNoteItemDiffDelegation<T> {

    abstract val viewModel: ListNoteBaseAndroidViewModel<T>
    /**
     * Built on first use and kept for the fragment instance's lifetime, so a recreated view reuses
     * the same adapter; this fragment acts as both its bind and its diff delegate.
     */
    private val adapter: ListNoteAdapter<T> by lazy {
        ListNoteAdapter(this, this)
    }

    /**
     * The spinner started here is stopped later, by a COMPLETE loading state or by an error.
     */
    override fun onRefresh() {
        viewModel.invalidateDataSource()
    }

    override fun navigateProfile(item: T) {
        // When the host activity is not a NoteNavigator, nothing happens.
        val navigator = (requireActivity() as? NoteNavigator)

        navigator?.also {
            it.openProfile(item.teamIndex, item.userIndex)
        }
    }

    /**
     * Must run after the view exists, because both observers are bound to viewLifecycleOwner;
     * overrides should call this to keep the list and state wiring.
     */
    open fun observe() {
        viewModel.pagingListData.observe(viewLifecycleOwner, Observer { pagingList ->
            pagingList?.also {
                val adapter = adapter

                // Detach the previously shown list before attaching the new one
                with(adapter.currentPagingList) {
                    this?.adapter = null
                }
                adapter.currentPagingList = pagingList
                pagingList.adapter = adapter

                // The adapter is told its items changed up front only when the list's
                // notifyInitialEmpty flag is set.
                if (pagingList.notifyInitialEmpty) {
                    adapter.onItemChanged()
                }

                pagingList.checkTail(0)
            }
        })

        viewModel.viewStateData.observe(viewLifecycleOwner, Observer {
            // An error takes precedence when both an error and a loading state are set; when
            // neither is set, the update is ignored.
            when {
                it.errorState != null -> handleBaseError(it.errorState)
                it.loadingState != null -> handleLoadingState(it.loadingState!!)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen reloads the list.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh).setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.appPrimaryColor
            )
        )
        view.findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh).setOnRefreshListener(this)

        view.findViewById<RecyclerView>(R.id.receivedRecyclerView).adapter = adapter
        view.findViewById<RecyclerView>(R.id.receivedRecyclerView).layoutManager = LinearLayoutManager(context)
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_item_list_divider)

        // Without the drawable, the divider keeps its default look.
        if (drawable != null) divider.setDrawable(drawable)

        view.findViewById<RecyclerView>(R.id.receivedRecyclerView).also {
            it.addItemDecoration(divider)
        }

        // Observation starts only once the adapter is already attached to the RecyclerView.
        observe()
    }

    open fun handleBaseError(error: NoteBaseError?) {
        // A null error is ignored; otherwise the refresh spinner is stopped, and then the loading
        // layout shows a message picked by the error kind.
        error?:return
        view?.findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh)?.isRefreshing = false

        when(error) {
            is NoteBaseError.NoNetwork -> {
                requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).apply {
                    visibility = View.VISIBLE
                    showError(getString(R.string.empty_notes))
                }
            }
            is NoteBaseError.UnKnown -> {
                requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).apply {
                    visibility = View.VISIBLE
                    showError(getString(R.string.occur_error))
                }
            }
            is NoteBaseError.EmptyItem -> {
                requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).apply {
                    visibility = View.VISIBLE
                    showError(getString(R.string.network_no_connected_error))
                }
            }
        }
    }

    open fun handleLoadingState(state: LoadingState) {
        // Any other state, such as Idle or Failure, leaves the loading layout as it is.
        when(state) {
            is LoadingState.LOADING -> {
                requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).apply {
                    visibility = View.VISIBLE
                    showLoading()
                }
            }
            is LoadingState.COMPLETE -> {
                // COMPLETE stops any swipe refresh and hides the loading layout after telling it
                // the load finished.
                view?.findViewById<SwipeRefreshLayout>(R.id.listNoteSwipeRefresh)?.isRefreshing = false
                requireView().findViewById<NoteLoadingLayout>(R.id.listNoteLoadingLayout).apply {
                    visibility = View.GONE
                    showComplete()
                }
            }
            else -> Unit
        }
    }

    abstract override fun onBindItem(itemView: View, item: T)
    override fun onDiffItem(old: T, new: T): Boolean {
        // Two notes count as the same item when their noteIndex values match, whatever their other
        // fields hold.
        return old.noteIndex == new.noteIndex
    }
    abstract override fun navigateDetail(item: T)
}
