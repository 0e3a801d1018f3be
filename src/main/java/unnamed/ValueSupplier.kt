/*
 * Interface for anything that exposes a single SuppliedValue.
 */
package unnamed

interface ValueSupplier {
    val value: SuppliedValue
}
