package unnamed

/**
 * Adapts a Kotlin function to an RxJava [io.reactivex.functions.Consumer].
 */
class FunctionConsumer(private val function: Function1<Any, Any>) : io.reactivex.functions.Consumer<Any> {
    /**
     * The function's result is dropped; its exceptions reach the caller.
     */
    public override fun accept(value: Any) {
        function.invoke(value)
    }
}
