/*
 * Marker type with no members of its own beyond SourceProvider.
 */
package unnamed

interface ActionMarker : SourceProvider
