/*
 * Lists three kinds: inflexible, and a flexible upper or lower bound.
 */
package unnamed

public enum class VarianceKind {

    INFLEXIBLE,

    FLEXIBLE_UPPER_BOUND,

    FLEXIBLE_LOWER_BOUND
}
