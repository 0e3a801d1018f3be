/*
 * Builds a department's tree data by combining its parent info, current path and children from the
 * team repository into a Success, and turns any error into a Failure.
 */
package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.ParentInfo
import io.reactivex.Observable

class DepartmentTreeUseCase(
    private val teamRepository: TeamRepository
) : UseCase<DepartmentTreeUseCase.Result, DepartmentTreeUseCase.Param> {
    override fun execute(parameter: Param): Observable<Result> {
        // combineLatest waits for a value from every source, then emits a new Success whenever any
        // source emits again; an error yields one Failure and ends the stream.
        return Observable.combineLatest(
            teamRepository.getParentInfo(parameter.department).toObservable(),
            teamRepository.getCurrentPath(parameter.department).toObservable(),
            teamRepository.getChildren(parameter.department),
            ResultCombiner
        ).onErrorReturn(FailureMapper)
    }

    data class Param(val department: DepartmentInfo)
    sealed class Result {
        class Success(
            @JvmField val parentInfo: ParentInfo,
            @JvmField val currentPath: String,
            @JvmField val children: List<Any>
        ) : Result()

        class Failure(throwable: Throwable) : Result()
    }
}
