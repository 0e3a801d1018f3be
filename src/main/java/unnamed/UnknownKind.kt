/*
 * An enum with the single constant UNKNOWN.
 */
package unnamed

enum class UnknownKind {
    UNKNOWN
}
