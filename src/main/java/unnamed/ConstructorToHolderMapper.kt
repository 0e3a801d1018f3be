package unnamed

import java.lang.reflect.Constructor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaConstructor

/**
 * Stateless singleton wrapping each constructor in a new ReflectJavaConstructor.
 */
object ConstructorToHolderMapper : Function1<Constructor<*>, ReflectJavaConstructor> {
    override fun invoke(p1: Constructor<*>): ReflectJavaConstructor = ReflectJavaConstructor(p1)
}
