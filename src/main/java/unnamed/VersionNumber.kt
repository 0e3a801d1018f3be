/*
 * Holds a version made of integer parts. The first three become major, minor and patch, with -1
 * when a part is missing, and any further parts go into extra. Equality and hashing use these
 * derived fields and require the same runtime class.
 */
package unnamed

/**
 * Version 객체
 */
abstract class VersionNumber(vararg val numbers: Int) {
    /**
     * For example, (2, 5) gives major 2, minor 5 and patch -1.
     */
    val major: Int = numbers.getOrNull(0) ?: -1
    val minor: Int = numbers.getOrNull(1) ?: -1
    val patch: Int = numbers.getOrNull(2) ?: -1
    /**
     * For example, (1, 2, 3, 4, 5) gives extra [4, 5]; three parts or fewer give an empty list.
     */
    val extra: List<Int> = if (numbers.size > 3) numbers.asList().subList(3, numbers.size).toList() else emptyList()
    override fun equals(o: Any?) : Boolean {
        if (o != null && javaClass == o.javaClass) {
            val version = o as VersionNumber
            return major == version.major && minor == version.minor && patch == version.patch && extra == version.extra
        }
        return false
    }

    /**
     * The hash uses the same four fields as equals, so equal versions hash alike.
     */
    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor + result
        result = 31 * result + patch + result
        result = 31 * result + extra.hashCode() + result
        return result
    }
    override fun toString(): String {
        val numberList: MutableList<Int> = ArrayList()
        // Printing reads the raw parts and stops at the first -1: (1, -1, 3) prints "1", and no
        // parts print "unknown".
        for (part in this.numbers) {
            if (part == -1) {
                break
            }
            numberList.add(part)
        }
        return if (numberList.isEmpty()) "unknown" else numberList.joinToString(".")
    }
}
