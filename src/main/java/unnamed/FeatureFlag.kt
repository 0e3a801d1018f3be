/*
 * Defines a flag type whose Disabled instance always reports isEnabled as false.
 */
package unnamed

interface FeatureFlag {
    object Disabled : FeatureFlag {
        val isEnabled: Boolean
            get() = false
    }
}
