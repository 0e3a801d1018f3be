/*
 * Wraps a throwable in a department-tree Failure, for use with onErrorReturn.
 */
package unnamed

import io.reactivex.functions.Function

object FailureMapper : Function<Throwable, DepartmentTreeUseCase.Result.Failure> {
    override fun apply(it: Throwable) = DepartmentTreeUseCase.Result.Failure(it)
}
