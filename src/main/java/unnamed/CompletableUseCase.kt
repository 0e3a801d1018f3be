/*
 * An action that takes a parameter of type P and reports only completion or an error.
 */
package unnamed

import io.reactivex.Completable

interface CompletableUseCase<P> {
    fun execute(parameter: P): Completable
}
