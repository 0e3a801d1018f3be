package unnamed

import com.dorvira.teamup.data.model.FeedInfo
import io.reactivex.functions.Consumer

/** The feed summary comes without its id: stamps the requested feed's id on it. */
class FeedSummaryMapper(private val feedId: Long) : Consumer<FeedInfo> {
    override fun accept(info: FeedInfo) {
        info.feedId = feedId
    }
}
