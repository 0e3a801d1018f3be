package unnamed

class FloatValue(value: Float)
    : ValueHolder<Float>(value) {

    /**
     * Prints the value then literal text: 1.5 gives "1.5.toFloat()".
     */
    override fun toString(): String = "$value.toFloat()"

    override fun evaluate(moduleDescriptor: ModuleDescriptor): AbstractDescriptorKey = moduleDescriptor.builtIns.floatType
}
