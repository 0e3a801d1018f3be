package unnamed

/**
 * Declares no members; it only carries the type parameter T.
 */
interface PagedSource<T> {
}
