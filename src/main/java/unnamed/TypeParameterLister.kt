/*
 * Returns a classifier's type parameters as a lazy sequence, read after casting the classifier to
 * CallableDescriptor, so a classifier that isn't one throws ClassCastException.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

object TypeParameterLister : Function1<ClassifierDescriptorWithTypeParameters, Any> {
    override fun invoke(p1: ClassifierDescriptorWithTypeParameters): Any {
        val typeParameters: List<TypeParameterDescriptor> = (p1 as CallableDescriptor).typeParameters
        return typeParameters.asSequence()
    }
}
