/*
 * Base type for objects whose name is fixed at construction.
 */
package unnamed

abstract class NamedItem(val name: String)
