/*
 * Marks a Producer whose outcome can also be read through result.
 */
package unnamed

interface ResultSupplier<R> : Producer<R> {
    val result: R
}
