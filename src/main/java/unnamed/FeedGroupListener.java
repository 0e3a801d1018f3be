package unnamed;

/**
 * A screen listing feeds of several feed groups.
 */
public interface FeedGroupListener {
}
