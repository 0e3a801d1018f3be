package unnamed

/**
 * An annotation together with its optional target.
 */
internal data class AnnotationWithTarget(
    val annotation: aa3,
    val target: ca3?
)
