package unnamed;

import com.dorvira.teamup.data.model.FeedReplyInfo;

import io.reactivex.functions.Function;

/** When the reply can't be read, a FeedReplyInfo with only its id. */
public class FeedReplyInfoFallback implements Function<Throwable, FeedReplyInfo> {
    public final long replyId;

    public FeedReplyInfoFallback(long replyId) {
        this.replyId = replyId;
    }

    @Override
    public FeedReplyInfo apply(Throwable throwable) {
        FeedReplyInfo info = new FeedReplyInfo();
        info.replyId = replyId;
        return info;
    }
}
