/*
 * Wraps a type substitution so that each replacement the delegate finds goes through
 * ResourceUtils.withTypeParameter together with the key's type parameter. It reports the given
 * flag for contravariant approximation.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution

class FilteredLookupScope(
    receiver: TypeSubstitution,
    private val isContravariant: Boolean,
    delegate: TypeSubstitution
) : DelegatingSubstitution(delegate) {
    override fun getReplacement(key: TypeConstructorSubstitutionKey): TypeProjection? {
        return super.getReplacement(key)?.let {
            val typeConstructor = key.typeConstructor
            // If the declaration descriptor is not a TypeParameter, null is passed instead.
            ResourceUtils.withTypeParameter(it, typeConstructor.declarationDescriptor as? TypeParameter)
        }
    }

    override fun approximateContravariantCapturedTypes(): Boolean =
        isContravariant
}
