package unnamed

import io.reactivex.functions.Consumer

/**
 * Drops every error without rethrowing it; one shared instance.
 */
object IgnoringErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
