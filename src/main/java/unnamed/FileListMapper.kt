/*
 * RxJava mapping step that pairs each emitted list with the TaskRecord fixed at construction.
 */
package unnamed

import io.reactivex.functions.Function

private class FileListMapper(private val owner: TaskRecord) :
        Function<List<*>, Pair<TaskRecord, List<*>>> {
    override fun apply(list: List<*>): Pair<TaskRecord, List<*>> {
        return Pair(owner, list)
    }
}
