package unnamed

import androidx.arch.core.util.Function

/**
 * Each new data source starts a fresh, empty list with the same fixed settings.
 */
object PagingListMapper : Function<SearchFileDataSource, PagingList2<SearchFileModel>> {
    override fun apply(input: SearchFileDataSource): PagingList2<SearchFileModel> {
        return PagingList2(
            30,
            5,
            true,
            input,
            ArrayList()
        )
    }
}
