/*
 * Continuation base for restricted suspension whose context is always EmptyCoroutineContext.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public abstract class RestrictedContinuation(completion: Continuation<Any?>?) :
    ContinuationBase(completion) {

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    init {
        // A completion with any other context makes construction fail with
        // IllegalArgumentException; a null completion is accepted.
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }
}
