/*
 * Lists the three variance kinds a type parameter or type argument can have.
 */
package unnamed

enum class Variance {
    INVARIANT,
    IN,
    OUT
}
