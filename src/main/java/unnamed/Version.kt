/*
 * A major.minor.patch version whose parts are packed into one integer that drives ordering,
 * equality and hashing.
 */
package unnamed

class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
    val code: Int

    init {
        // Each part must lie from 0 to 255, so it fits in eight bits.
        if (major < 0 || 0xFF < major ||
            minor < 0 || 0xFF < minor ||
            patch < 0 || 0xFF < patch) {
            throw IllegalArgumentException("Version components are out of range: " +
                                            "$major.$minor.$patch")
        }

        // For example, 1.3.41 gives 65536 + 768 + 41 = 66345.
        code = (major shl 16) + (minor shl 8) + patch
    }

    override fun compareTo(other: Version): Int {
        // Codes lie from 0 to 16777215, so this subtraction cannot overflow.
        return code - other.code
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false
        return code == other.code
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        val current = Version(1, 3, 41)
    }
}
