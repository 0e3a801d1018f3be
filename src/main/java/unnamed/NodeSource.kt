package unnamed

interface NodeSource {
    val isEmpty: Boolean
    /**
     * The result is nullable, so callers must handle a null fragment.
     */
    fun withParent(parent: PackageFragmentDescriptor): PackageFragmentDescriptor?
}
