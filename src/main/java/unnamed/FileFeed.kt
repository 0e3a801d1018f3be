package unnamed

/**
 * Where a searched file was shared: a feed (CategoryFeed), a reply in a feed (FileFeedExtended) or
 * a chat room (CategoryChat).
 */
abstract class FileFeed
