package unnamed

import androidx.arch.core.util.Function

/**
 * Each new data source starts a fresh, empty list with the same fixed settings.
 */
object PagingListMapper : Function<SearchFileDataSource, PagingList<SearchFileModel>> {
    override fun apply(input: SearchFileDataSource): PagingList<SearchFileModel> {
        return PagingList(
            30,
            5,
            true,
            input,
            ArrayList()
        )
    }
}
