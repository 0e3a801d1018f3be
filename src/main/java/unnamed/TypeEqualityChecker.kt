/*
 * Structural equality check for reflection types that recurses through type arguments.
 * areTypesEqual dispatches on the unwrapped kind: it compares simple types directly and flexible
 * types by their lower and upper bounds. areClassTypesEqual compares nullability markers,
 * constructor and argument count, then hands each argument pair to areTypeArgumentsEqual, which
 * unwraps the projected types and calls back into areTypesEqual.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.SpecialTypesKt
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

object TypeEqualityChecker {

    fun areTypesEqual(c1: UnwrappedType, c2: UnwrappedType): Boolean {
        return when {
            // A shared reference is equal at once. A SimpleType compared with a FlexibleType is
            // never equal.
            c1 === c2 -> true
            c1 is SimpleType && c2 is SimpleType -> areClassTypesEqual(c1, c2)
            c1 is FlexibleType && c2 is FlexibleType -> areClassTypesEqual(c1.lowerBound, c2.lowerBound) &&
                    areClassTypesEqual(c1.upperBound, c2.upperBound)
            else -> false
        }
    }

    fun areClassTypesEqual(nt: SimpleType, nt2: SimpleType): Boolean {
        // Every condition must hold. For example, List<String> and List<String?> share a
        // constructor and an argument count, but they fail on the argument's nullability.
        return nt.isMarkedNullable == nt2.isMarkedNullable
                && SpecialTypesKt.isDefinitelyNotNullType(nt) == SpecialTypesKt.isDefinitelyNotNullType(nt2)
                && nt.constructor == nt2.constructor
                && nt.arguments.size == nt2.arguments.size
                && (nt.arguments === nt2.arguments || (0 until nt.arguments.size).all {
            val arg1 = nt.arguments[it]
            val arg2 = nt2.arguments[it]
            areTypeArgumentsEqual(arg1, arg2)
        })
    }

    private fun areTypeArgumentsEqual(arg1: TypeProjection, arg2: TypeProjection): Boolean {
        // Two star projections are equal whatever their types; a star against a non-star never is.
        if (arg1.isStarProjection != arg2.isStarProjection) return false
        if (arg1.isStarProjection) return true
        if (arg1.projectionKind != arg2.projectionKind) return false

        val c1 = arg1.type
        val c2 = arg2.type

        return areTypesEqual(c1.unwrap(), c2.unwrap())
    }
}
