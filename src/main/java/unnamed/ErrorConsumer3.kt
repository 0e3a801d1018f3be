/*
 * Casts each item it receives to Throwable and passes it to the ListPresenter's logTopError.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorConsumer3<T>(@JvmField val handler: ListPresenter) : Consumer<T>
{
    override fun accept(throwable: T)
    {
        handler.logTopError(throwable as Throwable)
    }
}
