/*
 * Joins ScopedDescriptor2 and ScopeMarker into one type and adds no members of its own.
 */
package unnamed

interface ClassMemberScope : ScopedDescriptor2, ScopeMarker
