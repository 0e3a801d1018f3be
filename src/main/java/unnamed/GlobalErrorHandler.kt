package unnamed

import io.reactivex.functions.Consumer

/**
 * RxJava's handler for errors no subscriber can take any more (a call that ended after its screen
 * disposed it): they are printed instead of stopping the app.
 */
object GlobalErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = error.printStackTrace()
}
