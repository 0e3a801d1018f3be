/*
 * Pairs a type with a flag that marks it as flexible.
 */
package unnamed

class TypeWrapper(
    val type: ConeKotlinType,
    val isFlexible: Boolean
)
