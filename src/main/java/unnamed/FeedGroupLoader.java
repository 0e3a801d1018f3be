package unnamed;

/**
 * Holds the repository through which the feed detail screen counts the members of a feed group
 * who have not read a feed yet; FilterParams names the feed and group that count is about.
 */
public class FeedGroupLoader {
    public final FeedRepository feedRepository;

    public FeedGroupLoader(FeedRepository feedRepository) {
        this.feedRepository = feedRepository;
    }

    /**
     * The feed whose readers are counted: its team, its id, its group and its writer (the writer
     * is never counted as an unread member).
     */
    public static class FilterParams {
        public final long teamIndex;
        public final long feedId;
        public final long feedGroupIndex;
        public final long userIndex;

        public FilterParams(long teamIndex, long feedId, long feedGroupIndex, long userIndex) {
            this.teamIndex = teamIndex;
            this.feedId = feedId;
            this.feedGroupIndex = feedGroupIndex;
            this.userIndex = userIndex;
        }
    }
}
