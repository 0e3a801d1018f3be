package unnamed

import com.dorvira.teamup.data.model.FeedReplyInfo
import io.reactivex.functions.Consumer

/** The reply summary comes without its id: stamps the requested reply's id on it. */
class FeedReplyMapper(private val replyId: Long) : Consumer<FeedReplyInfo> {
    override fun accept(reply: FeedReplyInfo) {
        reply.replyId = replyId
    }
}
