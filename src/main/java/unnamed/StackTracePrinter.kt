/*
 * Both objects print a throwable's stack trace. StackTraceConsumer casts its Any argument, so any
 * other value throws a ClassCastException.
 */
package unnamed

import io.reactivex.functions.Consumer

object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}

object StackTraceConsumer: Consumer<Any> {

    override fun accept(t: Any) = (t as Throwable).printStackTrace()
}
