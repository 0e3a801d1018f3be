package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;

import java.util.Comparator;

/**
 * Orders posts newest first, by feed id (FeedInfo's natural order).
 */
public class PostComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        return ((FeedInfo) a).compareTo((FeedInfo) b);
    }
}
