/*
 * Fragment listing people for one team in a vertical RecyclerView. A parent screen fills it
 * through updateItems, and the list reaches the adapter in onViewCreated. It scrolls on scroll
 * events from the activity's shared view model. Taps go back through onPersonSelected to
 * NoteReadersActivity with the stored team index.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.readers.NoteReadersActivity
import kotlinx.android.synthetic.main.fragment_list_peple.*
import androidx.lifecycle.ViewModelProviders

internal class NoteReadersChildFragment : Fragment(R.layout.fragment_list_peple) {

    private val itemList: MutableList<ListItemViewModel> = mutableListOf()

    private var teamIndex = 0L

    val adapter by lazy {
        PeopleListAdapter(RestoreResultHandler(this))
    }

    /**
     * The view model is scoped to the activity, so this fragment shares the instance that the
     * activity and its other fragments use.
     */
    private val parentViewModel by lazy {
        ViewModelProviders.of(requireActivity())
            .get(NoteListAndroidViewModel::class.java)
    }

    /**
     * Only the held list and teamIndex change here; the adapter is handed itemList in
     * onViewCreated, and nothing here notifies it.
     */
    fun updateItems(teamIndex: Long, list: List<ListItemViewModel>) {
        this.teamIndex = teamIndex
        itemList.clear()
        itemList.addAll(list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listPeopleRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        adapter.setItems(itemList)
        listPeopleRecycler.adapter = adapter

        // Observing with viewLifecycleOwner stops scroll events once the view is destroyed, even
        // while the fragment lives on.
        parentViewModel.scrollEvent().observe(viewLifecycleOwner, PeopleListScroller(this))
    }

    companion object {
        /**
         * Does nothing when the host activity isn't NoteReadersActivity.
         */
        @JvmStatic
        fun onPersonSelected(fragment: NoteReadersChildFragment, item: ListItemViewModel) {
            (fragment.requireActivity() as? NoteReadersActivity)
                ?.selectPerson(fragment.teamIndex, item.id)
        }
    }



}
