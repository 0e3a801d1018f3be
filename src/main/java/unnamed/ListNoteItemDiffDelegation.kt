package unnamed

/** Tells a note list's adapter whether two rows show the same note. */
interface ListNoteItemDiffDelegation<T> {
    fun onDiffItem(old: T, new: T): Boolean
}
