package unnamed;

import java.util.HashSet;

/**
 * Screens told when a feed was posted, so they reload the next time they show.
 */
public class FeedChangeNotifier {
    public static HashSet<FeedChangeListener> listeners = new HashSet<>();

    public interface FeedChangeListener {
        void onFeedPosted(long teamId, long feedGroupId, long userId);
    }

    public interface ChangeListener extends FeedChangeListener {
    }
}
