/*
 * An enum whose only constant is UNKNOWN.
 */
package unnamed

enum class UnknownType {
    UNKNOWN
}
