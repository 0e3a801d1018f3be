/*
 * Passes a list on when its size equals limit. Otherwise it queries the database again for limit
 * rows with the ALL status filter and maps that result through ListSizeChecker.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function

class SizeCheckedListMapper<T, R>(val repository: Database, val limit: Int) : Function<List<Any?>, Single<*>> {
    override fun apply(list: List<Any?>): Single<*> {
        // With limit 20, a list of 20 is wrapped as it is, while a list of 15 triggers the new
        // query.
        return if (limit != list.size) {
            Database.query(repository, limit, ApiClient.NoteStatusFilter.ALL)
                .map(ListSizeChecker(this))
        } else {
            Single.just(list)
        }
    }
}
