package unnamed

interface DescriptorProvider {

    /**
     * Implementers supply both a general type and a simple type.
     */
    fun getType(): ht3

    fun getSimpleType(): hu3
}
