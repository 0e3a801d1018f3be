/*
 * Three filter modes, ALL, ONLY_NON_SYNTHESIZED and NONE, with ordinals 0 to 2.
 */
package unnamed

enum class SyntheticFilter {
    ALL,
    ONLY_NON_SYNTHESIZED,
    NONE
}
