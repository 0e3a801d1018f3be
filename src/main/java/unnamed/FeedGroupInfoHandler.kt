/*
 * A callback that gives each FeedGroupInfo it receives to the presenter's view, replacing the feed
 * group shown.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo

class FeedGroupInfoHandler(@JvmField val target: FeedGroupPresenter) : LambdaBase2<Unit>(1), (FeedGroupInfo) -> Unit
{
    override fun invoke(feedGroupInfo: FeedGroupInfo)
    {
        target.view.replaceFeedGroup(feedGroupInfo)
    }
}
