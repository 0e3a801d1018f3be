/*
 * Filter contract whose built-in object treats every pair as overridable.
 */
package unnamed

interface OverridabilityFilter {

    object AlwaysOverridable : OverridabilityFilter {
        fun isOverridable(what: BaseColorSource, from: BaseColorSource) = true
    }
}
