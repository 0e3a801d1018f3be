/*
 * Zero-argument function that always returns the Class object for Any.
 */
package unnamed

private object ObjectClassProvider : Function0<Class<Any>> {
    override fun invoke(): Class<Any> {
        return Any::class.java
    }
}
