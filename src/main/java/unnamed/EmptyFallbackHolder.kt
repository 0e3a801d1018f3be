package unnamed

/**
 * A single shared instance that adds no members of its own.
 */
object EmptyFallbackHolder : ConstructorMarkerBase()
