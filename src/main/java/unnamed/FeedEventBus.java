/*
 * Fans feed changes out statically: each notify method calls the matching callback on every
 * listener in one shared set. Listeners are added to and removed from the public set directly;
 * because it is a HashSet, call order is unspecified and the same listener object is held only
 * once.
 */
package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;

import java.util.HashSet;

public class FeedEventBus {
    /**
     * Adding or removing a listener from inside a callback, while a notify loop is iterating,
     * throws ConcurrentModificationException.
     */
    public static HashSet<FeedListener> listeners = new HashSet<FeedListener>();
    public static void notifyFeedAdded(FeedInfo feed) {
        for (FeedListener listener : listeners) {
            listener.onFeedAdded(feed);
        }
    }

    public static void notifyFeedUpdated(FeedInfo feed) {
        for (FeedListener listener : listeners) {
            listener.onFeedUpdated(feed);
        }
    }

    public static void notifyFeedRemoved(FeedInfo feed) {
        for (FeedListener listener : listeners) {
            listener.onFeedRemoved(feed);
        }
    }

    public static void notifyFeedRead(FeedInfo feed) {
        for (FeedListener listener : listeners) {
            listener.onFeedRead(feed);
        }
    }

    /**
     * Only the id is sent, to deleteFeed, so listeners get no FeedInfo for this case.
     */
    public static void notifyFeedDeleted(long feedId) {
        for (FeedListener listener : listeners) {
            listener.deleteFeed(feedId);
        }
    }

    public interface FeedListener {
        void onFeedTitleChanged(long feedGroupId, String newTitle);
        void onFeedAdded(FeedInfo feed);
        void onFeedUpdated(FeedInfo feed);
        void onFeedRemoved(FeedInfo feed);
        void onFeedRead(FeedInfo feed);
        void deleteFeed(long feedId);
    }
}
