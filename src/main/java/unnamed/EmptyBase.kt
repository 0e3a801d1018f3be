/*
 * An open class with no members, for others to extend.
 */
package unnamed

open class EmptyBase
