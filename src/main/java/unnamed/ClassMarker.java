/*
 * Adds no members; it is a TypedDescriptor under a distinct type name.
 */
package unnamed;

public interface ClassMarker extends TypedDescriptor {}
