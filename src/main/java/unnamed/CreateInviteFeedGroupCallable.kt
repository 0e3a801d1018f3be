/*
 * Callable that builds a FeedGroup from the parameter's feedGroupIndex alone, ignoring
 * userIndices.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroup
import java.util.concurrent.Callable

class CreateInviteFeedGroupCallable(private val parameter: CreateInviteFeedGroup.Param)
    : Callable<FeedGroup> {
    override fun call(): FeedGroup {
        return FeedGroup(parameter.feedGroupIndex)
    }
}
