package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;

import java.util.Comparator;

/**
 * Feed groups by name, ignoring case, then by index.
 */
public class FeedGroupComparator implements Comparator<FeedGroupInfo> {
    @Override
    public int compare(FeedGroupInfo a, FeedGroupInfo b) {
        int byName = String.valueOf(a.groupName).compareToIgnoreCase(String.valueOf(b.groupName));
        return byName != 0 ? byName : Long.compare(a.feedGroupId, b.feedGroupId);
    }
}
