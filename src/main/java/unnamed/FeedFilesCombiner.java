package unnamed;

/** How many feeds' file requests ApiClient.getFeeds runs at once. */
public class FeedFilesCombiner {
    public static final int concurrency = 4;
}
