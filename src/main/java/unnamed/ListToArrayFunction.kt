/*
 * Casts each RxJava list to List<String> unchecked and copies it into a String array.
 */
package unnamed

import io.reactivex.functions.Function

object ListToArrayFunction : Function<List<*>, Array<String>> {
    override fun apply(list: List<*>): Array<String> {
        val stringList = list as List<String>
        return stringList.toTypedArray()
    }
}
