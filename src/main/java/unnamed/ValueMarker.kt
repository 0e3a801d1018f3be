/*
 * Marker subclass that carries only a string value and adds no behavior.
 */
package unnamed

class ValueMarker(val value: String) : ConstructorMarkerBase()
