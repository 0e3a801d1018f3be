package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.Read;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * The ids of the users who have read a feed, from its reads; a feed without reads gives an empty
 * list.
 */
public final class ReadUsersMapper implements Function<FeedInfo, List<Long>> {
    public static final ReadUsersMapper INSTANCE = new ReadUsersMapper();

    private ReadUsersMapper() {
    }

    @Override
    public List<Long> apply(FeedInfo feed) {
        List<Long> userIds = new ArrayList<>();
        if (feed.reads != null) {
            for (Read read : feed.reads) {
                userIds.add(read.user);
            }
        }
        return userIds;
    }
}
