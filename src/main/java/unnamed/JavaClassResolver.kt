/*
 * Resolves Java classes to descriptors by delegating to a JavaDescriptorResolver that is assigned
 * after construction.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ModuleClassResolver
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JavaDescriptorResolver

class JavaClassResolver : ModuleClassResolver {
    /**
     * Must be assigned before resolveClass first runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resolver: JavaDescriptorResolver

    override fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        return resolver.resolveClass(javaClass)
    }
}
