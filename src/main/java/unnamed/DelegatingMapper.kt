/*
 * Renders a KotlinType through the wrapped DescriptorRenderer's renderType method and returns that
 * result.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class DelegatingMapper(private val delegate: DescriptorRenderer): (KotlinType) -> Any? {
    override fun invoke(it: KotlinType) = delegate.renderType(it)
}
