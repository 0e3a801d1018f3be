/*
 * Sorts the received list in place by natural order, then saves it as news through the owner's
 * database.
 */
package unnamed

import java.util.Collections
import io.reactivex.functions.Consumer

class SortedListConsumer2<T>(val owner: NewsListLoader) : Consumer<T> {
    override fun accept(value: T) {
        Collections.sort(value as MutableList<Comparable<Any>>)
        owner.db.saveNews(value as List<com.dorvira.teamup.data.model.NewsInfo>) }
}
