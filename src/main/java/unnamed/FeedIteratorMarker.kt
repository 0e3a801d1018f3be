/*
 * Declares no members of its own and only extends IteratorMarker.
 */
package unnamed

interface FeedIteratorMarker : IteratorMarker
