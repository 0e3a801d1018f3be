package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import java.util.concurrent.Callable

/** Once the server took the update, the result is the group with its new invite setting. */
class InviteUpdateMapper(private val presenter: FeedGroupPresenter2, private val updated: FeedGroupInfo) : Callable<FeedGroupInfo> {
    override fun call(): FeedGroupInfo = updated
}
