package unnamed

interface TypedAnnotatedDescriptor {
    fun getName(): FqName
    /**
     * Annotations are keyed by Name, so there is one value per annotation name.
     */
    fun getAnnotations(): Map<Name, ValueHolder<*>>
    fun getSource(): SourceInfoProvider
    fun getType(): AbstractDescriptorKey
}
