/*
 * Another name for CachedMessagesFetcher; both names mean one type.
 */
package unnamed

typealias LoadAfterAndGetAllMessages = CachedMessagesFetcher
