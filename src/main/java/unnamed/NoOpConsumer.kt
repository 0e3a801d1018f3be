/*
 * A Consumer that ignores every value, shared through one INSTANCE.
 */
package unnamed

import io.reactivex.functions.Consumer

class NoOpConsumer<T> : Consumer<Any?> {
    override fun accept(value: Any?) {
        // 아무 작업도 하지 않는다.
    }

    companion object {
        @JvmField
        val INSTANCE = NoOpConsumer<Any>()
    }
}
