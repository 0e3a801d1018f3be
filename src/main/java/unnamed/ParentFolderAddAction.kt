package unnamed

import com.dorvira.teamup.data.model.Folder
import java.util.ArrayList

/**
 * Throws ClassCastException unless the owner's listener is a FeedGroupListFragment.
 */
internal class ParentFolderAddAction(val owner: FeedGroupPresenter) : Function1<ArrayList<Folder>, Unit> {
    override fun invoke(data: ArrayList<Folder>) {
        (owner.listener as FeedGroupListFragment).updateTeamGroupList(data)
    }
}
