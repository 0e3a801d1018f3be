package unnamed

/**
 * Base class receives the numbers exactly as passed, including none at all.
 */
class MetadataVersion2(vararg numbers: Int) : lk3(*numbers) {
    val isCompatible: Boolean
        get() = a == 1 && b == 1

    companion object {
        val LATEST = MetadataVersion2(1, 1, 11)
        /**
         * Holds no numbers; passes an empty vararg to the base class.
         */
        val EMPTY = MetadataVersion2()
    }
}
