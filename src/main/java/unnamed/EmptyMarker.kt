package unnamed

/**
 * Adds no members of its own beyond those inherited from Annotated.
 */
internal interface EmptyMarker : Annotated
