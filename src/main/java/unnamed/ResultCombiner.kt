/*
 * Joins parent info, current path and children, in that argument order, into a department-tree
 * Success for combineLatest.
 */
package unnamed

import com.dorvira.teamup.data.model.ParentInfo
import io.reactivex.functions.Function3

object ResultCombiner : Function3<ParentInfo, String, List<Any>, DepartmentTreeUseCase.Result> {
    override fun apply(t1: ParentInfo, t2: String, t3: List<Any>): DepartmentTreeUseCase.Result =
        DepartmentTreeUseCase.Result.Success(t1, t2, t3)
}
