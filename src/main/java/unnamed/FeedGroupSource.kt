/*
 * Extends DataSource as a separate feed group source type without adding members.
 */
package unnamed

interface FeedGroupSource : DataSource
