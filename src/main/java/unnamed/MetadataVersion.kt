package unnamed

class MetadataVersion constructor(vararg numbers: Int) : VersionNumber(*numbers) {

    companion object {
        init {
            // The created instance is not kept.
            MetadataVersion(1, 0, 2)
        }

        /**
         * Holds no version numbers; a static field for Java callers.
         */
        @JvmField
        val EMPTY = MetadataVersion()
    }
}
