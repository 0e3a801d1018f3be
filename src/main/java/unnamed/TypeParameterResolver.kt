/*
 * A type substitution that replaces each captured type constructor with the projection it was
 * captured from, so substituted types carry that projection again.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance

class TypeParameterResolver : TypeConstructorSubstitution() {

    /**
     * Gives null for every constructor that is not captured, so only captured constructors receive
     * a projection here.
     */
    override fun get(key: TypeConstructor): TypeProjection? = when (key) {
        is CapturedTypeConstructor -> when {
            // When key.projection.isStarProjection holds, the type is wrapped with OUT variance; otherwise key.projection returns
            // unchanged.
            key.projection.isStarProjection -> TypeProjectionImpl(Variance.OUT_VARIANCE, key.projection.type)
            else -> key.projection
        }
        else -> null
    }
}
