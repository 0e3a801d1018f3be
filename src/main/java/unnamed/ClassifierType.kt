/*
 * Pairs a generic classifier descriptor with its type argument projections and an optional
 * enclosing ClassifierType.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.types.TypeProjection

class ClassifierType(
    val classifierDescriptor: ClassifierDescriptorWithTypeParameters,
    val arguments: List<TypeProjection>,
    val outerType: ClassifierType?
)
