/*
 * Lambda of no arguments whose invoke returns t73.a(d.d), throwing AssertionError instead of
 * returning null.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class q73(@JvmField val d: s73) : Lambda<x83>(0), Function0<x83> {
    override fun invoke(): x83 = d()
    fun d(): x83 {
        return t73.a(d.d) ?: throw AssertionError("JvmBuiltins has not been initialized properly")
    }
}
