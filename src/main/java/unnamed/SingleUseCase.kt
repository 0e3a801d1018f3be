/*
 * A single operation that takes a P and emits one R.
 */
package unnamed

import io.reactivex.Single

interface SingleUseCase<R, P> {
    fun execute(parameter: P): Single<R>
}
