/*
 * A data class that holds a single value of any type, null included.
 */
package unnamed

data class Optional<T>(val value: T)
