package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated

/**
 * Adds no members of its own beyond those inherited from Annotated.
 */
internal interface EmptyMarker : Annotated
