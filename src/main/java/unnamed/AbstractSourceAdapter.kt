package unnamed

/**
 * Sealed, so subclasses are restricted and a when over them can be exhaustive.
 */
sealed class AbstractSourceAdapter : SourceAdapter
