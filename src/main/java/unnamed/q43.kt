/*
 * Provides one shared instance. Its lookups by name, b() and c() all throw v53 with the message
 * below, while a(i) returns null for every index.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

class q43 : e53() {
    companion object {
        @JvmField
        val f = q43()
    }

    override fun a(name: Name): Collection<FunctionDescriptor> {
        return e()
    }

    override fun b(): Class<*> {
        return e()
    }

    override fun c(): Collection<m83> {
        return e()
    }

    /**
     * The Nothing return type lets this call stand in for any overridden result type.
     */
    fun e(): Nothing {
        throw v53("Introspecting local functions, lambdas, anonymous functions and " +
                "local variables is not yet fully supported in Kotlin reflection")
    }

    override fun b(name: Name): Collection<g93> {
        return e()
    }

    override fun a(i: Int): g93? {
        return null
    }
}
