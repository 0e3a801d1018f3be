package unnamed

interface TypeSource {

    object NullTypeSource : TypeSource {
        /**
         * Always returns null and has no fallback type.
         */
        fun getDefault() : nt3? {
            return null
        }
    }

}
