/*
 * GetMiddleMessages is CachedMessagesFetcher under a second name; both name one type.
 */
package unnamed

typealias GetMiddleMessages = CachedMessagesFetcher
