/*
 * Wraps an array of raw values and converts each one to an rw3 on demand; a null element throws at
 * the !! check.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name

internal class ArrayValue2(name : Name, private val values : Array<Any?>) : rw3(name), tf3 {
    fun getItems() : List<rw3> {
        return values.map({ item -> rw3.b.a(item!!, null) })
    }
}
