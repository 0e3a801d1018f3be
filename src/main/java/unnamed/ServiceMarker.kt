/*
 * Marker interface that declares no members beyond those of EmptyMarker.
 */
package unnamed

interface ServiceMarker : EmptyMarker
