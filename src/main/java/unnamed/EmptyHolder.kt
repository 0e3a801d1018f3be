/*
 * Declares an open class with no members, which other classes may extend or instantiate.
 */
package unnamed

open class EmptyHolder
