package unnamed

import androidx.arch.core.util.Function

class NotePagingListMapper<T : Note> : Function<AbstractLoadDispatcher<T>, PagingList<T>> {

    override fun apply(input: AbstractLoadDispatcher<T>): PagingList<T> {
        // Every new source gets a fresh, empty PagingList with page size 30 and initial size 5.
        return PagingList(DEFAULT_PAGE_SIZE, DEFAULT_INITIAL_SIZE, true, input, ArrayList<T>())
    }

    companion object {
        internal const val DEFAULT_PAGE_SIZE = 30
        internal const val DEFAULT_INITIAL_SIZE = 5
    }
}
