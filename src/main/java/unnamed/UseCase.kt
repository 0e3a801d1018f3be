/*
 * Runs an action for a parameter and emits its results as an Observable.
 */
package unnamed

import io.reactivex.Observable

interface UseCase<R, P> {
    fun execute(parameter: P): Observable<R>
}
