/*
 * Interface exposing a name, a KParameter list, a KType via c(), and a() taking positional or
 * parameter-keyed arguments.
 */
package unnamed

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KParameter
import kotlin.reflect.KType

interface q33<out R> : KAnnotatedElement {
    val name: String
    val parameters: List<KParameter>

    fun c(): KType

    fun a(vararg args: Any?): R

    fun a(args: Map<KParameter, Any?>): R
}
