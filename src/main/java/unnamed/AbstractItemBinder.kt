/*
 * Abstract Source implementation that declares no members of its own.
 */
package unnamed

abstract class AbstractItemBinder : Source {
}
