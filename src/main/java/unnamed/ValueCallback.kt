/*
 * Adds no members; it only restricts ResultSupplier to non-null type arguments.
 */
package unnamed

interface ValueCallback<T : Any> : ResultSupplier<T> {
}
