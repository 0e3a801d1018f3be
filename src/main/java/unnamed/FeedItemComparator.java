package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;

import java.util.Comparator;

/** Feeds newest first: by creation time, then by feed id. */
public class FeedItemComparator implements Comparator<FeedInfo> {
    @Override
    public int compare(FeedInfo lhs, FeedInfo rhs) {
        int r = Long.compare(rhs.created, lhs.created);
        return r != 0 ? r : Long.compare(rhs.feedId, lhs.feedId);
    }
}
