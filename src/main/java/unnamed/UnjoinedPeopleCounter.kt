/*
 * Rx mapping step counting the ids in the pair's first list that are absent from its second and
 * not the filter's userIndex.
 */
package unnamed

import io.reactivex.functions.Function

internal class UnjoinedPeopleCounter<T, R> constructor(private val params: FeedGroupLoader.FilterParams) : Function<T, R> {
    override fun apply(o: T & Any): R {
        val peopleCount =
            ((o as Pair<*, *>).first as List<Long>).calculateUnjoinedPeopleCount2(o.second as List<Long>, params)
        return peopleCount as R
    }

    private fun List<Long>.calculateUnjoinedPeopleCount2(
        feedAllPeople: List<Long>,
        params: FeedGroupLoader.FilterParams
    ): Int {
        // For example, [1,2,3] against [2] with userIndex 3 gives 1, and duplicates in the first
        // list each count.
        return (filter { !feedAllPeople.contains(it) }).filter { it != params.userIndex }.size
    }
}
