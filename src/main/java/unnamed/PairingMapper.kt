/*
 * Pairs each incoming String with the fixed HtmlMarkupData from the constructor, giving
 * Pair(owner, label).
 */
package unnamed

import io.reactivex.functions.Function

class PairingMapper<T, R>(private val owner: NoteContentRestoreHelper.HtmlMarkupData) : Function<T, R> {

    override fun apply(t: T & Any): R {
        val label = t as String
        @Suppress("UNCHECKED_CAST")
        return Pair(owner, label) as R
    }
}
