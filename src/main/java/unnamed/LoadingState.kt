/*
 * Load phases; FAILURE is a class, not an object, so test it with is.
 */
package unnamed

sealed class LoadingState {
    object IDLE : LoadingState()
    object LOADING : LoadingState()
    object LOADING_INITAIL : LoadingState()
    object COMPLETE : LoadingState()
    class FAILURE : LoadingState()
}
