/*
 * Contract for deciding whether two diffable items count as equal.
 */
package unnamed

interface EqualityChecker<T: DiffableItem> {
    fun areEqual(item1: T, item2: T): Boolean

}
