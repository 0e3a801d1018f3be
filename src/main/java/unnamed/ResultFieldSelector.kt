/*
 * Selector that maps a search result to its file's id.
 */
package unnamed

internal object ResultFieldSelector : Function1<SearchFileModel, Any?> {
    override fun invoke(s: SearchFileModel): Any? {
        return s.fileInfo.id
    }

}
