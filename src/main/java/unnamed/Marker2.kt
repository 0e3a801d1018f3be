/*
 * Marker interface extending BaseMarker without adding members.
 */
package unnamed

interface Marker2 : BaseMarker
