package unnamed

import io.reactivex.functions.Function
import com.jakewharton.rxbinding3.appcompat.SearchViewQueryTextEvent

class ContentTrimMapper<T, R> : Function<T, R> {

    /**
     * Rebuilds the event with queryText trimmed. view and isSubmitted are carried over as they are.
     */
    override fun apply(t: T & Any): R {
        val event = t as SearchViewQueryTextEvent
        @Suppress("UNCHECKED_CAST")
        return SearchViewQueryTextEvent(event.view,
                event.queryText.trim(), event.isSubmitted) as R
    }

    /**
     * The mapper holds no state, so one shared instance serves every call.
     */
    companion object {
        @JvmField
        val INSTANCE = ContentTrimMapper<Any, Any>()
    }
}
