/*
 * Orders feed groups exactly as FeedGroupComparator does, adding no rule.
 */
package unnamed;

public class FeedGroupAscComparator extends FeedGroupComparator {
}
