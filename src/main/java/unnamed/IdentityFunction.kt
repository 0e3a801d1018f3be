/*
 * Function that returns the ClassDescriptor it receives, as the same reference.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

object IdentityFunction : Function1<ClassDescriptor, ClassDescriptor> {
    override fun invoke(p1: ClassDescriptor) = p1
}
