/*
 * Wraps a Kotlin no-argument function as an RxJava Action and drops whatever the function returns.
 */
package unnamed

import io.reactivex.functions.Action

internal class CompletionRunnable(private val action: Function0<*>) : Action {
    override fun run() {
        action.invoke()
    }
}
