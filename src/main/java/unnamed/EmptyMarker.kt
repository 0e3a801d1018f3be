package unnamed

import kotlin.jvm.internal.markers.KMappedMarker

/**
 * Adds no members of its own: the Kotlin collection marker (no members) under another name.
 */
interface EmptyMarker : KMappedMarker
