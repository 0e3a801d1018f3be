/*
 * Names three sources a constraint can come from: subtyping, incorporation or an expression.
 */
package unnamed

enum class ConstraintOrigin {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
