package unnamed

class ArrayValue(value: List<ValueHolder<*>>, private val computeType: (ModuleDescriptor) -> AbstractDescriptorKey) : ValueHolder<List<ValueHolder<*>>>(value) {
    override fun getType(module: ModuleDescriptor): AbstractDescriptorKey {
        val type = computeType(module).also {
            // The type is recomputed on every call. The check runs only when JVM assertions are
            // enabled, so a non-array type can pass through silently.
            assert(ArrayTypes.isArray(it) || ArrayTypes.isPrimitiveArray(it)) { "Type should be an array, but was $it: $value" }
        }
        return type
    }
}
