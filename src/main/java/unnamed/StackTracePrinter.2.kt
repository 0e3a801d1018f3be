package unnamed

import io.reactivex.functions.Consumer

object StackTraceConsumer: Consumer<Any> {

    /**
     * Input must be a Throwable; anything else throws ClassCastException here.
     */
    override fun accept(t: Any) = (t as Throwable).printStackTrace()
}
