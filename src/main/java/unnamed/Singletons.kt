/*
 * Holds one SharedInstance, created on first access and shared by every caller.
 */
package unnamed

object Singletons {
    val holder: SharedInstance = SharedInstance()
}
