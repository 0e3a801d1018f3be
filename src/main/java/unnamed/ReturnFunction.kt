/*
 * Interface for result suppliers that adds no members of its own.
 */
package unnamed

interface ReturnFunction<T> : ResultSupplier<T> {
}
