package unnamed

/**
 * Adapts the fragment's person-selection handler to a plain function type.
 */
class RestoreResultHandler(private val owner: NoteReadersChildFragment) : (MemberItem) -> Unit {
    override fun invoke(p1: MemberItem) {
        owner.onPersonSelected(p1)
    }
}
