/*
 * Declares an empty sealed base class, so its subclasses form a closed set.
 */
package unnamed

sealed class BaseItem
