/*
 * Declares no members and only joins ClassMarker and TypeMarker under one type.
 */
package unnamed

interface CombinedInterface : ClassMarker, TypeMarker
