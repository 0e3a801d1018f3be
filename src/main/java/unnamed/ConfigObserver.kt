/*
 * Redraws the search screen's category selector on each state change. Teams become team items,
 * marked current when their index equals currentTeamIndex; categories become pool items labelled
 * from a string resource, marked current when equal to currentCategory. Both lists are replaced
 * whole each time.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity
import com.dorvira.teamup.ui.filecollection.search.adapter.CategorySelectionView

/**
 * Shows the search configuration: the teams and the file pools (categories) offered by the
 * category selector, each with the current one marked.
 */
class ConfigObserver(private val activity: SearchFileActivity) : Observer<ConfigState> {
    override fun onChanged(state: ConfigState) {
        val categoryView = activity.findViewById<CategorySelectionView>(R.id.categoryView)
        categoryView.updateTeamItems(state.teams.map {
            CategorySelectionView.Item.TeamItem(it.teamIndex, it.teamName, it.teamIndex == state.currentTeamIndex)
        })
        categoryView.updatePoolItems(state.categories.map {
            CategorySelectionView.Item.PoolItem(it.id, activity.getString(it.nameRes()), it == state.currentCategory)
        })
    }

    /**
     * As an expression this when must cover every category, so a new Category value will not
     * compile until it gets a label here.
     */
    private fun Category.nameRes(): Int = when (this) {
        Category.FeedGroup -> R.string.search_category_feed_group
        Category.Conversation -> R.string.search_category_conversation
        Category.Stash -> R.string.search_category_stash
        Category.Cloud -> R.string.cloud
    }
}
