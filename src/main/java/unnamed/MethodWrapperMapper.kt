package unnamed

import java.lang.reflect.Method
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaMethod

/** Wraps a reflected method. */
private object MethodWrapperMapper : Function1<Method, ReflectJavaMethod> {
	/**
	 * Builds a new ReflectJavaMethod on every call; wrappers are not cached.
	 */
	override fun invoke(method: Method): ReflectJavaMethod = ReflectJavaMethod(method)
}
