/*
 * Constant value that wraps an annotation descriptor and reports that annotation's own type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

internal class TypeValue2(value: AnnotationDescriptor) : ConstantValue<AnnotationDescriptor>(value) {

    /**
     * The module argument is unused; the type comes from the wrapped annotation alone.
     */
    override fun getType(module: ModuleDescriptor): KotlinType
        = value.type
}
