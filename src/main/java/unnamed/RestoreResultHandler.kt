/*
 * Passes each picked list item and the owning fragment to
 * NoteReadersChildFragment.onPersonSelected.
 */
package unnamed

internal class RestoreResultHandler(private val owner: NoteReadersChildFragment) : (ListItemViewModel) -> Unit {
    override fun invoke(p1: ListItemViewModel) {
        NoteReadersChildFragment.onPersonSelected(owner, p1)
    }
}
