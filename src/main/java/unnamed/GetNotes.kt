package unnamed

/**
 * Loads one page of a note list: the first page, or the page next to or previous to a note.
 */
abstract class GetNotes<R, P : GetNotes.Param> : SingleUseCase<List<R>, P> {

    /** way picks the page; teamIndex carries the page size. */
    open class Param(val way: Way, val teamIndex: Int)

    sealed class Way {
        object Initial : Way()
        class Next(val index: Long) : Way()
        class Previous(val index: Long) : Way()
    }
}
