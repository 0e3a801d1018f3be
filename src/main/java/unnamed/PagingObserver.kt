package unnamed

import androidx.lifecycle.Observer
import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity

/** Hands each new page list of search results to the screen's list adapter and asks for its first page. */
class PagingObserver(private val activity: SearchFileActivity) : Observer<PagingList2<SearchFileModel>> {
    override fun onChanged(list: PagingList2<SearchFileModel>) {
        activity.adapter.submitList(list)
        list.loadAround(0)
    }
}
