package unnamed

class ErrorConsumer3<T>(@JvmField val handler: ListPresenter) : dk2<T>
{
    override fun a(throwable: T)
    {
        // Throws ClassCastException if T is not a Throwable.
        handler.logTopError(throwable as Throwable)
    }
}
