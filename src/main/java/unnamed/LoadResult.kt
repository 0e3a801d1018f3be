/*
 * Names a load outcome with package parts by key; the constructor is private, so only the EMPTY
 * and CORRUPTED instances here are created.
 */
package unnamed

public class LoadResult private constructor(public val entries: Map<String, PackageParts>, marker: StateMarker, public val label: String) {
    /**
     * The label is returned, so logs show EMPTY or CORRUPTED.
     */
    override fun toString(): String {
        return label
    }

    companion object {
        val emptyState =
            LoadResult(emptyMap(), StateMarker(emptyList()), "EMPTY")
        val corruptedState =
            LoadResult(emptyMap(), StateMarker(emptyList()), "CORRUPTED")
    }
}
