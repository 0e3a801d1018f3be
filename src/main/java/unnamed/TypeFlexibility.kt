/*
 * Three states: the flexible lower side, the flexible upper side, or inflexible.
 */
package unnamed

enum class TypeFlexibility {
    FLEXIBLE_LOWER, FLEXIBLE_UPPER, INFLEXIBLE
}
