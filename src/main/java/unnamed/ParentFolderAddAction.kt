/*
 * Passes a loaded list of feed groups to the presenter's listener, which must be a
 * FeedGroupListFragment or the cast throws.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import java.util.ArrayList

internal class ParentFolderAddAction(val owner: FeedGroupPresenter) : Function1<ArrayList<FeedGroupInfo>, Unit> {
    override fun invoke(data: ArrayList<FeedGroupInfo>) {
        (owner.listener as FeedGroupListFragment).updateTeamGroupList(data)
    }
}
