package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;

import java.util.Comparator;

/**
 * Orders feeds newest first by the time they were posted; feeds posted in the same second go by
 * feed id, the later one first.
 */
public class FeedTimeComparator implements Comparator<FeedInfo> {
    @Override
    public int compare(FeedInfo a, FeedInfo b) {
        if (a.created != b.created) {
            return a.created > b.created ? -1 : 1;
        }
        return a.compareTo(b);
    }
}
