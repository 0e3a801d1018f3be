/*
 * Adds no members of its own beyond those of AnnotationProvider.
 */
package unnamed

internal interface CollectionMarker : AnnotationProvider
