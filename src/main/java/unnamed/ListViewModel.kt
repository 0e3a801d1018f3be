/*
 * Holds a count and a list of item view models, with equality defined over both fields.
 */
package unnamed

class ListViewModel(
    private val cnt: Int,
    private val items: List<ListItemViewModel>
) {

    override fun toString(): String {
        return "ListViewModel(cnt=$cnt, items=$items)"
    }

    fun getItems(): List<ListItemViewModel> = items

    /** The total the title shows (e.g. all likes), which may exceed the items held. */
    val count: Int get() = cnt

    /**
     * The hash is 31 * count + the items' hash, which agrees with equals. For example, count 2
     * with an items hash of 5 gives 67.
     */
    override fun hashCode(): Int {
        var result = cnt
        result = 31 * result + items.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListViewModel) return false

        if (cnt != other.cnt) return false
        if (items != other.items) return false

        return true
    }
}
