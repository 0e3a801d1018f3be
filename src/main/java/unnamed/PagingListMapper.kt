/*
 * Wraps a search data source or a note load dispatcher in a new paging list, starting from an
 * empty ArrayList, so every new source begins with no rows.
 */
package unnamed

import androidx.arch.core.util.Function

object PagingListMapper : Function<SearchFileDataSource, PagingList2<SearchFileModel>> {
    override fun apply(input: SearchFileDataSource): PagingList2<SearchFileModel> {
        // The same 30 and 5 that NotePagingListMapper names page size and initial size, written
        // out.
        return PagingList2(
            30,
            5,
            true,
            input,
            ArrayList()
        )
    }
}

class NotePagingListMapper<T : Note> : Function<AbstractLoadDispatcher<T>, PagingList<T>> {

    override fun apply(input: AbstractLoadDispatcher<T>): PagingList<T> {
        return PagingList(DEFAULT_PAGE_SIZE, DEFAULT_INITIAL_SIZE, true, input, ArrayList<T>())
    }

    companion object {
        internal const val DEFAULT_PAGE_SIZE = 30
        internal const val DEFAULT_INITIAL_SIZE = 5
    }
}
