package unnamed

/**
 * Marker type that adds no members to JavaType.
 */
internal interface TypeParameterMarker : JavaType
