/*
 * Unwraps an ItemHolder to its item; any other input throws ClassCastException, and the cast to O
 * is unchecked.
 */
package unnamed

import androidx.arch.core.util.Function

class ItemDataExtractor<I, O> : Function<I, O> {

    override fun apply(input: I): O {
        return (input as ItemHolder).item as O
    }

    companion object {

        val instance = ItemDataExtractor<Any, Any>()
    }
}
