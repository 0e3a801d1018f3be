package unnamed

/**
 * What a search field's text allows: nothing typed (EmptyQuery, Empty), too short a query
 * (ShortQuery, Short; the search needs 2 characters), or a query to search (Search).
 */
sealed class ViewStateKind : NoteBaseError() {
    object EmptyQuery : ViewStateKind()
    object ShortQuery : ViewStateKind()
    object Search : ViewStateKind()

    companion object {
        /** Other names of EmptyQuery and ShortQuery. */
        val Empty: ViewStateKind get() = EmptyQuery
        val Short: ViewStateKind get() = ShortQuery
    }
}
