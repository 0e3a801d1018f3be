package unnamed

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class AnnotationInvocationHandler(
        private val annotationType: Class<*>,
        private val toStringValue: Lazy<String>,
        private val valueCache: a43,
        private val hashCodeValue: Lazy<Int>,
        private val equalsValue: a43,
        private val equalsHandler: k43,
        private val memberValues: Map<String, Any?>) : InvocationHandler {

    /**
     * annotationType, toString and hashCode are matched by name alone; the lazy values are
     * computed once on first use.
     */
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
                // Only equals with exactly one argument goes to equalsHandler.
                if (method.name == "equals" && args != null && args.size == 1) {
                    equalsHandler.a_4(c03.i(args))
                } else {
                    // Any other name must be a member key, else v53 is thrown; a stored null is
                    // returned as null.
                    if (!memberValues.containsKey(method.name))
                        throw v53("Method is not supported: $method (args: ${c03.j(args ?: arrayOf())})")
                    memberValues[method.name]
                }
            }
        }
    }

}
