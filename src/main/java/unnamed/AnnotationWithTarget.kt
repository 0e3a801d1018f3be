package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationUseSiteTarget

/**
 * An annotation together with its optional target.
 */
data class AnnotationWithTarget(
    val annotation: AnnotationDescriptor,
    val target: AnnotationUseSiteTarget?
)
