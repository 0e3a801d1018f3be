package unnamed

internal class TypeValue2(value: TypedAnnotatedDescriptor) : ValueHolder<TypedAnnotatedDescriptor>(value) {

    /**
     * The module argument is unused; the type comes from the wrapped value.
     */
    override fun getType(module: ModuleDescriptor): AbstractDescriptorKey
        = value.type
}
