/*
 * Acts as the InvocationHandler behind a proxy, answering each call from values given to the
 * constructor. invoke dispatches on the method name alone: annotationType returns the stored
 * class, toString and hashCode read Lazy values so each is computed once on first call, a
 * one-argument equals goes to equalsHandler, and every other name must be a key of memberValues.
 */
package unnamed

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

class AnnotationInvocationHandler(
        private val annotationType: Class<*>,
        private val toStringValue: Lazy<String>,
        private val valueCache: KProperty<*>,
        private val hashCodeValue: Lazy<Int>,
        private val equalsValue: KProperty<*>,
        private val equalsHandler: (Any?) -> Boolean,
        private val memberValues: Map<String, Any?>) : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
        return when (method.name) {
            "annotationType" -> {
                annotationType
            }
            "toString" -> {
                toStringValue.value
            }
            "hashCode" -> {
                hashCodeValue.value
            }
            else -> {
                // An equals call with no arguments or several falls through to the member lookup
                // below.
                if (method.name == "equals" && args != null && args.size == 1) {
                    equalsHandler(args.single())
                } else {
                    // Any other name must be a member key, else KotlinReflectionInternalError is thrown; a stored null is
                    // returned as null.
                    if (!memberValues.containsKey(method.name))
                        throw KotlinReflectionInternalError("Method is not supported: $method (args: ${(args ?: arrayOf()).toList()})")
                    memberValues[method.name]
                }
            }
        }
    }

}
