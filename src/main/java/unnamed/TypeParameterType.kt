/*
 * Represents a type parameter as a star projection: it is out-variant, and its type is computed
 * lazily as the parameter's star-projection type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

class TypeParameterType(private val typeParameter: TypeParameterDescriptor) : TypeProjectionBase() {
    /**
     * PUBLICATION mode lets concurrent first reads each compute the value, keeping whichever
     * result is published first.
     */
    private val typeLazy: Lazy<KotlinType> = lazy(LazyThreadSafetyMode.PUBLICATION, { StarProjectionImplKt.starProjectionType(typeParameter) })

    override fun getType(): KotlinType = typeLazy.value

    override fun getProjectionKind(): Variance {
        return Variance.OUT_VARIANCE
    }

    override fun isStarProjection(): Boolean {
        return true
    }

    /**
     * No refinement applies, so this projection is returned unchanged.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeProjection = this
}
