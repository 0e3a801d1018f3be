/*
 * Type projection with out variance over a fixed type, which also reports itself as a star
 * projection.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

class OutTypeProjection(private val type : KotlinType) : TypeProjectionBase() {

    override fun getProjectionKind() : Variance {
        return Variance.OUT_VARIANCE
    }

    override fun isStarProjection() : Boolean {
        // True for every instance, so callers see a star projection even though a concrete type is
        // held.
        return true
    }

    override fun getType() : KotlinType {
        return type
    }

    /**
     * Refining returns this same instance, so the held type is left unrefined.
     */
    override fun refine(kotlinTypeRefiner : KotlinTypeRefiner) : TypeProjection = this
}
