package unnamed

/**
 * Marks a source the repositories read their data from (FeedGroupSource).
 */
interface DataSource
