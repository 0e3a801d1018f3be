/*
 * Joins ItemSource, ParameterizedDescriptor and NamedEntity into one interface with no members of
 * its own.
 */
package unnamed

public interface ScopedDescriptor2 : ItemSource, ParameterizedDescriptor, NamedEntity
