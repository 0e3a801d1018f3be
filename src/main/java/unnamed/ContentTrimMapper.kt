package unnamed

import io.reactivex.functions.Function

class ContentTrimMapper<T, R> : Function<T, R> {

    /**
     * Rebuilds the event with b trimmed. a() and c are carried over as they are.
     */
    override fun apply(t: T): R {
        val event = t as ke2
        @Suppress("UNCHECKED_CAST")
        return ke2(event.a(),
                event.b.trim(), event.c) as R
    }

    /**
     * The mapper holds no state, so one shared instance serves every call.
     */
    companion object {
        @JvmField
        val INSTANCE = ContentTrimMapper<Any, Any>()
    }
}
