/*
 * Forwards every TypeSubstitution query to the wrapped substitution unchanged, so subclasses can
 * override only the hooks they need and inherit the rest.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
import kotlin.reflect.jvm.internal.impl.types.Variance

open class DelegatingSubstitution(val substitution: TypeSubstitution) : TypeSubstitution() {
    /**
     * Returns null exactly when the wrapped substitution has no projection for the key.
     */
    override fun get(key: KotlinType): TypeProjection? {
        return substitution.get(key)
    }

    override fun isEmpty(): Boolean {
        return substitution.isEmpty()
    }

    /**
     * Top-level type preparation and annotation filtering also go to the wrapped instance, so
     * wrapping alone changes no substitution result.
     */
    override fun prepareTopLevelType(topLevelType: KotlinType, position: Variance): KotlinType {
        return substitution.prepareTopLevelType(topLevelType, position)
    }

    override fun approximateCapturedTypes(): Boolean {
        return substitution.approximateCapturedTypes()
    }

    override fun filterAnnotations(annotations: Annotations): Annotations {
        return substitution.filterAnnotations(annotations)
    }
}
