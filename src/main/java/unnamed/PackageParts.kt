/*
 * Groups the part names and file facade names under a package name, with value-based equality.
 */
package unnamed

class PackageParts(val packageFqName: String) {
    val packageParts = LinkedHashMap<String, String>()
    val fileFacades: MutableSet<String> = LinkedHashSet()

    override fun equals(other: Any?): Boolean =
        other is PackageParts && other.packageFqName == packageFqName &&
                other.packageParts == packageParts && other.fileFacades == fileFacades

    /**
     * Combines the three fields with multiplier 31, matching the fields that equals compares.
     */
    override fun hashCode(): Int =
        (packageFqName.hashCode() * 31 + packageParts.hashCode()) * 31 + fileFacades.hashCode()

    /**
     * Lists part keys and then facades, in insertion order, and leaves out the map values and the
     * package name.
     */
    override fun toString(): String = (packageParts.keys + fileFacades).toString()
}
