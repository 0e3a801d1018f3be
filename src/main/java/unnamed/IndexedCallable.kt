/*
 * When called, fetches news from the repository's REST API, passing 0 and pageSize.
 */
package unnamed

import java.util.concurrent.Callable

class IndexedCallable<V>(val instance: NewsRepository, val pageSize: Int) : Callable<Any?> {

    override fun call(): Any? {
        return instance.restApi.getNews(0, pageSize)
    }
}
